/*
 * Holds the tower being edited and three TowerEditButtons for upgrade, sell and info that gather
 * around it. attachTower records the tower, adds a range view, activates the panel and lays the
 * buttons out in free slots. detachTower queues those range views for removal and clears the
 * tower. The sell action, outside taps on the panel and TowerRemovedListener all call detachTower.
 * addToLayer must register the panel before it receives touches.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public final class TowerEditor extends AnimatedComponent {
  Tower currentTower;
  boolean dismissed;

  /**
   * Four edge and four diagonal positions, each 65 units out on its axes from the tower's centre.
   */
  final Vector2[] buttonOffsets = {new Vector2(-65, 0), new Vector2(65, 0), new Vector2(0, -65),
    new Vector2(0, 65), new Vector2(-65, -65), new Vector2(65, -65), new Vector2(65, 65), new Vector2(-65, 65)};
  /**
   * Layout scratch: true marks a slot the fallback loop may still take.
   */
  private final boolean[] slotOccupied = new boolean[buttonOffsets.length];
  private final TowerEditButton[] buttons = new TowerEditButton[3];
  private final TowerEditButton sellButton = new TowerEditButton(this, 30, 1, "Sell", true, true,
    ScaledBitmapDefinitions.Drawable.buttonEditSell, ScaledBitmapDefinitions.Drawable.buttonEditSellLong, false);
  private final TowerEditButton upgradeButton;
  private final TowerEditButton infoButton;
  private final TowerEditButtonPanel panel;
  private boolean panelActive;

  //scale pulse played on a button when its overlay appears
  static float pulseAmplitude = 1.2F;
  static int pulseCycles = 2;
  static int pulseDuration = 1800;

  public TowerEditor(final int[] levelLimits) {
    sellButton.addListener(new SellAction(this));
    sellButton.setValueSource(new SellValueSource(this));

    //prepare upgrade button
    upgradeButton = new TowerEditButton(this, 30, 0, "Upgrade", true, true,
      ScaledBitmapDefinitions.Drawable.buttonEditUpgrade, ScaledBitmapDefinitions.Drawable.buttonEditUpgradeLong, true);
    upgradeButton.addListener(new UpgradeAction(this));
    upgradeButton.setValueSource(new UpgradeValueSource(this));
    upgradeButton.setEnableCondition(new UpgradeAffordableCondition(this, levelLimits));

    //pulse the button when the flag is raised
    upgradeButton.setPulseCondition(new ConsumeFlagCondition(this));

    infoButton = new TowerEditButton(this, 30, 2, "Info", true, false, ScaledBitmapDefinitions.Drawable.buttonEditInfo, false);
    infoButton.addListener(new InfoAction(this));

    //set up buttons
    final HasTowerCondition hasTowerCondition = new HasTowerCondition(this);
    // The button holds one enable condition, so this replaces the affordability check set above.
    // This check also returns false for a null tower, which update passes when nothing is
    // attached.
    upgradeButton.setEnableCondition(new UpgradeAvailableCondition(this, levelLimits));
    sellButton.setEnableCondition(hasTowerCondition);
    infoButton.setEnableCondition(hasTowerCondition);

    add(upgradeButton);
    add(sellButton);
    add(infoButton);
    buttons[0] = upgradeButton;
    buttons[1] = sellButton;
    buttons[2] = infoButton;

    // Only these three buttons take part in the panel's hit testing.
    panel = new TowerEditButtonPanel(this, sellButton, upgradeButton, infoButton);
    panel.active = false;

    // Detaches automatically when the edited tower is removed.
    GameGlobals.musicController.addListener(new TowerRemovedListener(this));
  }

  public void attachTower(Tower tower) {
    currentTower = tower;
    anchor.set(currentTower.anchor);
    currentTower.add(((TowerRangeView) GameGlobals.uiRoot.acquire(TowerRangeView.class)).init());
    panelActive = true;
    panel.active = true;
    dismissed = false;

    GameGlobals.effectManager.setTower(currentTower);
    ButtonSounds.play(ButtonSounds.towerSelected);

    //move buttons into position around the central highlighted tile
    final Vector2 anchor = this.anchor;

    final boolean[] occupied = slotOccupied;
    // Every slot starts free, then each button's preferred slot is claimed below.
    for (int i = 0; i < occupied.length; ++i) { occupied[i] = true; }

    //unoccupy the preferred slot and move each button into position
    for (int i = 0; i < buttons.length; ++i) {
      final TowerEditButton button = buttons[i];
      // Each button starts on the tower and heads for its preferred slot.
      button.setDragPosition(anchor);
      button.moveToSlot(button.slot);
      occupied[button.slot] = false;
    }
    //move buttons with collisions left over into remaining slots
    {
      // The cursor is shared across buttons, so the search resumes where the previous one stopped.
      // With slots 0 to 2 claimed, the first misfit tries slot 3 next.
      int slot = 0;
      for (int i = 0; i < buttons.length; ++i) {
        final TowerEditButton button = buttons[i];
        // The layout relies on isInRange to tell whether the button fits at its target.
        if (!button.isInRange()) { //the button doesn't fit at its preferred slot
          //find the next available slot
          for (; slot < occupied.length; ++slot) {
            if (occupied[slot]) {
              occupied[slot] = false;
              // A slot tried is claimed even when the button still doesn't fit, and the button
              // keeps the last slot tried if none fits.
              button.moveToSlot(slot);
              if (button.isInRange()) {
                break;
              }
            }
          }
        }
      }
    }
  }

  public void detachTower() {
    // A second call, or a call before any attach, does nothing.
    if (panelActive) {
      //queue the range views attached to the tower for removal
      final Tower tower = currentTower;
      final int count = tower.activeObjects.count();
      for (int i = 0; i < count; ++i) {
        final GameObject child = (GameObject) tower.activeObjects.get(i);
        // Skips views already queued, so none is added twice to pendingRemove.
        if (TowerRangeView.class.isInstance(child) && !tower.pendingRemove.contains(child)) {
          tower.pendingRemove.add(child);
        }
      }
      currentTower = null;
      panelActive = false;
      panel.active = false;
    }
  }

  public void addToLayer(TouchGestureHandler layer) {
    // The panel is registered with priority 20.
    layer.register(panel, 20);
  }

  public Tower getTower() { return currentTower; }

  public boolean isActive() { return panelActive; }

  /**
   * This can only clear the flag; passing true leaves it unchanged.
   */
  public void setDismissed(final boolean value) {
    if (dismissed && !value) {
      dismissed = false;
    }
  }
}
