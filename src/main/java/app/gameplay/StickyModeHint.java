package app.gameplay;

public final class StickyModeHint extends TimedScreen {
    private static int hintX = 10;
    private static int hintY = 10;
    
    boolean shown = false;
    Texture hintText = AchievementTextures.createAchievementTexture(
                "In sticky mode you can place multiple towers without dragging from the button. " +
                        "Tap button again to disable sticky mode.");

    public StickyModeHint() {
        showImage(hintText, hintX, hintY, false, false);
    }

    @Override
	public final void update(float dt) {
        super.update(dt);
        // Closes once the event queue has no current event, and lets go the waves that
        // StickyEnableHint held back.
        if (GameGlobals.eventQueue.getSelected() == null) {
            finishAndRemove();
            GameGlobals.waveTimer.holdWaves = false;
        }
    }
}
