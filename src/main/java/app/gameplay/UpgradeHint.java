/*
 * Points at an upgradeable tower and, once the tower editor opens, swaps itself for a
 * MessageDialog with upgrade advice. Phase one checks one of two triggers, chosen by pausesGame,
 * then picks a target and shows an arrow and text beside it. Phase two ends the hint and gives the
 * dialog UpgradeCondition as its dismiss check. That check passes once the target has been
 * upgraded past its recorded level.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class UpgradeHint extends TimedScreen {
	
    /**
     * When true, the wave 2 trigger applies and showing holds the waves back. When false, the
     * late-game trigger applies.
     */
    private final boolean pausesGame;
    /**
     * When true, showing the hint also advances the game state by 30.
     */
    private final boolean autoAdvance;
    /**
     * Built with this hint, so its test reads target and towerLevel as set here.
     */
    private final BooleanCheck condition = new UpgradeCondition(this);

    boolean shown;
    Texture hintText;
    /**
     * The target, its type and its level are fixed at show time, and phase two and
     * UpgradeCondition use them.
     */
    Tower target; 
    private TowerType towerType;
    int towerLevel;

    public UpgradeHint(boolean pausesGame, boolean autoAdvance) {
        super();
        this.pausesGame = pausesGame;
        this.autoAdvance = autoAdvance;
        this.shown = false;
        this.hintText = AchievementTextures.createAchievementTexture("Tap plant to Upgrade, Sell or Info");
    }

    @Override
    public final void update(float dt) {
        super.update(dt);
        if (shown == false) {
            PlainGameObject world = GameGlobals.playerData.towers;

            boolean show;
            if (pausesGame) {
                // Wave 2 trigger: playerData.isEmpty() is true and at least one tower is active.
                show = GameGlobals.playerData.isEmpty() && GameGlobals.gameState.wave == 2 && shown == false && world.getActiveCount() > 0;
            } else {
                // Late trigger: 31 or more towers at wave 15 or later.
                show = shown == false && world.getActiveCount() > 30 && GameGlobals.gameState.wave >= 15;
                if (show == true) {
                    PlainGameObject world2 = GameGlobals.playerData.towers;
                    boolean allZero = false;
                    // The scan stops at the first tower above level 0 and then sets show to false.
                    // The late hint therefore appears only if no tower has been upgraded.
                    for (int i = 0; i < world2.getActiveCount(); i++) {
                        boolean exists = false;
                        if (((Tower)world2.getObject(i)).getUpgradeLevel() > 0) {
                            exists = true;
                        }
                        if (exists) {
                            allZero = true;
                            break;
                        }
                    }
                    show = !allZero;
                }
            }
            if (show) {
                shown = true;
                // Picks the first Shooter or Mortar that is not at max level. If none qualifies,
                // the loop ends with the last tower. Both triggers need at least one tower, so
                // target is set.
                for (int i = 0; i < world.getActiveCount(); i++) {
                    target = (Tower)world.getObject(i);
                    towerType = target.getType();
                    towerLevel = target.getUpgradeLevel();
                    if ((towerType == TowerType.Shooter || towerType == TowerType.Mortar) && target.isMaxLevel() == false) {
                        break;
                    }
                }

                // place arrow and text depending on which half of the screen the tower is in
                float bx = target.anchor.x;
                float by = target.anchor.y;
                float tx = target.anchor.x;
                float ty;
                float a;
                // In the left half the arrow angle is 180 and the text moves right by half its
                // width less 20. For example, an anchor at 100 with a text width of 200 gives 180.
                // In the right half, an anchor at 600 gives 520.
                if (target.anchor.x < (Engine.settings.gameWidth / 2f)) {
                    a = 180;
                    tx -= 20;
                    tx += hintText.widthInModel / 2f;
                } else {
                    a = 0;
                    tx += 20;
                    tx -= hintText.widthInModel / 2f;
                }
                showArrow(bx, by, a, 30, true);
                ty = target.anchor.y;
                // The text sits 60 away from the tower, on the side of the screen's vertical
                // centre line.
                if (target.anchor.y < (Engine.settings.gameHeight / 2f)) {
                    ty += 60;
                } else {
                    ty -= 60;
                }
                showImage(hintText, tx, ty, true, true);
                
                if (autoAdvance)
                    GameGlobals.gameState.advanceBy(30);
                // The held waves are released by the MessageDialog when it closes.
                if (pausesGame)
                    GameGlobals.waveTimer.holdWaves = true;

                GameGlobals.towerManager.enabled = true;
            }
        } else if (GameGlobals.soundEffects.towerSelector.isActive()) {
            // Once the tower editor is open, the follow-up text depends on the type and level recorded
            // at show time. Any type other than Shooter gets the Mortar text.
            finishAndRemove();
            
            String text;
            // A recorded level of 0 picks the level-2 text, and any other level picks the level-3
            // text.
            if (towerType == TowerType.Shooter) {
                text = towerLevel == 0 ? "One Level 2 Shooter beats four Level 1 Shooters!" 
                        : "One Level 3 Shooter beats two Level 2 Shooters!";
            } else {
                text = towerLevel == 0 ? "One Level 2 Mortar beats two Level 1 Mortars!" 
                        : "One Level 3 Mortar beats two Level 2 Mortars!";
            }

            MessageDialog message = new MessageDialog(text, condition);
            GameGlobals.previousScreen.add(message);
        }
    }
}
