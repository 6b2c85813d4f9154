/*
 * Two-phase sticky-mode tutorial, driven only by update. At wave 7, with playerData.isEmpty()
 * true, it detaches the tower, locks input, turns sticky mode off, holds waves and advances by 5.
 * It then points at the top-right button. After that it waits for a selected event, turns sticky
 * mode on, ends itself and queues a StickyModeHint, which releases the held waves.
 */
package app.gameplay;

final public class StickyEnableHint extends TimedScreen {
    /**
     * The x positions come from gameWidth when the class is initialized. For example, a width of
     * 800 gives a hint x of 560 and a button x of 590.
     */
    private static int hintX = (int)(Engine.settings.gameWidth - 240);
    private static int hintY = 170;
    private static int buttonWidth = 45;
    private static int buttonHeight = 35;
    private static int buttonY = 32;
    private static int buttonX = (int)(Engine.settings.gameWidth - 210);
                
    boolean activated = false;
    Texture hintText = AchievementTextures.createAchievementTexture("Tap to enable sticky mode");

    @Override
    public final void update(float dt) {
        super.update(dt);
        if (activated) {
            // Input is locked again on every update while the hint waits.
            GameGlobals.gameState.inputLocked = true;
                // A non-null selection in eventQueue is what ends the wait.
                if (GameGlobals.eventQueue.getSelected() != null) {
                    GameGlobals.gameState.stickyMode = true;
                    finishAndRemove();
                    GameGlobals.previousScreen.add(new StickyModeHint());
                }
        } else if (!activated && GameGlobals.gameState.wave == 7 && GameGlobals.playerData.isEmpty()) {
            activated = true;
            GameGlobals.soundEffects.detachTower();
            GameGlobals.gameState.inputLocked = true;
            GameGlobals.gameState.stickyMode = false;
            GameGlobals.waveTimer.holdWaves = true;
            GameGlobals.gameState.advanceBy(5);
            showArrow(buttonX, buttonY, buttonWidth, buttonHeight, false);
            showImage(hintText, hintX, hintY, true, false);
        }
    }
}
