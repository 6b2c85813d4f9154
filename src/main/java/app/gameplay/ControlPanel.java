/*
 * Builds the in-game control bar with three kinds of buttons. It adds one booster button per
 * booster type the player owns, one tower button per unlocked tower type, and pause, fast-forward
 * and clear buttons. A single shared cursor places them all: booster and tower buttons step left
 * by 65 from near the right edge, then the cursor resets to the left side and the control buttons
 * step right. Each update enables tower buttons only while the panel is open, enables booster
 * buttons only at zero cooldown, and advances the clear handler's state. applyToEntries registers
 * the built buttons for touch input, and sortByPhase reports whether any button is currently
 * pressed.
 */
package app.gameplay;

import com.privemex.tdfull2.game.boosters.BoosterData;
import com.privemex.tdfull2.game.boosters.BoosterData.BoosterType;
import com.privemex.tdfull2.game.components.buttons.ClearButtonHandler;
import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class ControlPanel extends AnimatedComponent
{
    /**
     * Set only through setOpen; update copies it onto every tower button's enabled state.
     */
    private boolean open;
    /**
     * The three lists group the buttons by role so update can treat each kind differently and
     * sortByPhase can scan all of them.
     */
    private final ArrayList controlButtons = Lists.newArrayList();
    private final ArrayList towerButtons = Lists.newArrayList();
    private final ArrayList boosterButtons = Lists.newArrayList();
    /**
     * One vector the constructor moves after every button it places, so the order of the add calls
     * decides the layout.
     */
    private final Vector2 cursor;
    float buttonScale;
    private final RangeButton clearButton;
    private final ClearButtonHandler clearHandler;
    private final Vector2 openPosition;
    private final Vector2 closedPosition;

    public ControlPanel()
    {
        // The first right-hand slot sits at gameWidth - 30 - 10 - 39 = gameWidth - 79; with a
        // width of 800 the first button lands at x 721 and the next at 656.
        cursor = new Vector2(Engine.settings.gameWidth - 30F - 0.0F - 10F - (3F * 13F), 0.0F);
        buttonScale = 1.2F;

        BoosterType boosters[] = BoosterType.values();
        for(int i = 0; i < boosters.length; i++)
        {
            BoosterType boosterType = boosters[i];
            // Only boosters with a positive count get a button, a slot and an ability registered
            // in the booster store.
            if(BoosterCounter.countBooster(boosterType) > 0)
            {
                Ability ability = BoosterData.createBooster(boosterType);
                Drawable drawable = BoosterData.getDrawable(boosterType);
                ActionButton button = new ActionButton(true, 30, cursor, ability.toString(), false, ability, -1);
                cursor.add(-65F, 0.0F);
                
                button.addListener(new AbilityInputListener(ability));
                button.add(new RangeCircle(drawable, ability));
                add(button);
                boosterButtons.add(button);

                // The same ability object is shared by the button, its listener, its range circle
                // and the store, so cooldown set anywhere shows on the button.
                GameGlobals.boosterStore.abilities.add(ability);
            }
        }
        
        // Tower buttons continue leftward right after the boosters, in this fixed order, each
        // priced at its level-0 price.
        addTowerButton(TowerType.Boost, Drawable.buttonBoostTower, GameGlobals.towerDefinitions.getStat(TowerType.Boost, 0, TowerAttribute.Price));
        addTowerButton(TowerType.Cactus, Drawable.buttonBashTower, GameGlobals.towerDefinitions.getStat(TowerType.Cactus, 0, TowerAttribute.Price));
        addTowerButton(TowerType.AntiAir, Drawable.buttonAATower, GameGlobals.towerDefinitions.getStat(TowerType.AntiAir, 0, TowerAttribute.Price));
        addTowerButton(TowerType.Mortar, Drawable.buttonRocketTower, GameGlobals.towerDefinitions.getStat(TowerType.Mortar, 0, TowerAttribute.Price));
        addTowerButton(TowerType.Frost, Drawable.buttonFrostTower, GameGlobals.towerDefinitions.getStat(TowerType.Frost, 0, TowerAttribute.Price));
        addTowerButton(TowerType.Shooter, Drawable.buttonPelletTower, GameGlobals.towerDefinitions.getStat(TowerType.Shooter, 0, TowerAttribute.Price));
        addTowerButton(TowerType.Electro, Drawable.buttonElectroTower, GameGlobals.towerDefinitions.getStat(TowerType.Electro, 0, TowerAttribute.Price));
        
        // Control buttons restart at x 35 and go right: pause at 35, fast forward at 100, clear at
        // 165.
        cursor.set(35F, 0.0F);
        RangeButton pauseButton = new RangeButton(false, 30F, cursor, "Pause", false);
        pauseButton.addListener(new PauseClickListener(this));
        pauseButton.add(new AnimatedIcon(Drawable.buttonPause, false, 200));
        add(pauseButton);
        controlButtons.add(pauseButton);

        cursor.add(65F, 0.0F);
        RangeButton fastForwardButton = new RangeButton(false, 30F, cursor, "Fast Forward", false);
        fastForwardButton.addListener(new FastForwardClickListener(this, 18F, 250, true));
        if(GameConstants.logging)
            fastForwardButton.addListener(new FastForwardClickListener(this, 100F, 1000, false));
        fastForwardButton.add(new AnimatedIcon(Drawable.buttonPlay, false, 200));
        add(fastForwardButton);
        controlButtons.add(fastForwardButton);

        cursor.add(65F, 0.0F);
        clearButton = new RangeButton(true, 30F, cursor, "Clear", false);
        clearButton.add(new AnimatedIcon(Drawable.buttonCancel, false, 200));
        add(clearButton);
        controlButtons.add(clearButton);
        
        // The handler holds the clear button; update and reset drive it.
        clearHandler = new ClearButtonHandler(clearButton);
        // The panel rests at y 30 when open and y -15 when closed; setOpen switches the anchor
        // between them.
        openPosition = new Vector2(0.0F, 30F);
        closedPosition = new Vector2(0.0F, -15F);
        setOpen(true);
        anchor.set(openPosition);
    }
    
    private void addTowerButton(TowerType towerType, Drawable drawable, float f)
    {
        // The price is truncated toward zero, so 49.9 becomes 49.
        int i = (int)f;
        // Locked towers are skipped before the cursor moves, so they leave no gap in the row.
        if(GameGlobals.gameDefinition.isTowerUnlocked(towerType))
        {
            TowerTypeButton towerButton = new TowerTypeButton(true, 30, cursor, towerType
                .toString(), false, towerType, i);
            cursor.add(-65F, 0.0F);
            towerButton.addListener(new TowerDragHandler(towerType));
            towerButton.add(new StatusIconView().setIcon(drawable));
            add(towerButton);
            towerButtons.add(towerButton);
        }
    }

    @Override
    public final void update(float f)
    {
        // The base update runs first, before the buttons' enabled states are set for this frame.
        super.update(f);
        int i;
        for(i = 0; i < towerButtons.size(); ++i)
            ((TowerTypeButton)towerButtons.get(i)).setEnabled(open);

        for(i = 0; i < boosterButtons.size(); ++i)
        {
            ActionButton actionButton = (ActionButton)boosterButtons.get(i);
            // A booster counts as ready only when its cooldown is exactly zero.
            boolean flag = (actionButton.getAction().cooldown == 0.0F) ? true : 
                           false;
            actionButton.setEnabled(flag);
            // A booster that starts cooling down while it is the gesture handler's selection is
            // unregistered, so it cannot stay selected.
            if(!flag && actionButton == GameGlobals.eventQueue.getSelected())
                GameGlobals.eventQueue.unregister();
        }

        ClearButtonHandler clearhandler = clearHandler;
        // After the game starts, the first update sets holdDown and disables the clear button.
        // Later updates disable it again and empty its actions once the wallet's totalTime passes
        // a positive cooldown. Before the start nothing here changes.
        if(GameGlobals.gameState.hasStarted())
            if(!clearhandler.holdDown)
            {
                clearhandler.holdDown = true;
                clearhandler.buttons.setEnabled(false);
            } else
            if(GameGlobals.coinWallet.totalTime > clearhandler.cooldown && clearhandler.cooldown > 0.0F)
            {
                clearhandler.buttons.setEnabled(false);
                clearhandler.actions.clear();
            }
    }

    @Override
    public final void reset()
    {
        // With cooldown at zero, the later branch in update cannot fire until the cooldown is set
        // positive again.
        ClearButtonHandler clearbuttonhandler = clearHandler;
        clearbuttonhandler.actions.clear();
        clearbuttonhandler.cooldown = 0.0F;
    }

    public final void setOpen(boolean flag)
    {
        // Only the anchor moves at once; tower buttons pick up the new open state on the next
        // update.
        anchor.set(flag ? openPosition : closedPosition);
        open = flag;
    }

    public final void applyToEntries(TouchGestureHandler fingergesturehandler)
    {
        // The buttons were added in the constructor and wait in the pending list until flushed.
        flushPending();
        // Every active child is registered with the handler using the value 10.
        ObjectList objectlist = activeObjects;
        int i = activeObjects.count();
        for(int j = 0; j < i; j++)
            fingergesturehandler.register((GestureTarget)objectlist.get(j), 10);

    }

    public final boolean sortByPhase()
    {
        // Returns true at the first pressed button, checking towers, then boosters, then controls;
        // returns false when none is pressed or all lists are empty.
        for(int i = 0; i < towerButtons.size(); i++)
            if(((TowerTypeButton)towerButtons.get(i)).pressed)
                return true;

        for(int j = 0; j < boosterButtons.size(); j++)
            if(((BaseButton)boosterButtons.get(j)).pressed)
                return true;

        for(int k = 0; k < controlButtons.size(); k++)
            if(((BaseButton)controlButtons.get(k)).pressed)
                return true;

        return false;
    }
}
