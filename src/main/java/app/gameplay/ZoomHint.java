package app.gameplay;

public final class ZoomHint extends TimedScreen {
	boolean shown = false;
	boolean started = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Pinch or double tap to zoom in/out.");
    float startZoom;

    @Override
	public final void update(float dt) {
		super.update(dt);
		// Starts at stage 11 with ready player data and records the zoom. Any later zoom change
		// ends it and stops the wave timer.
		if (started == false) {
		    if (started == false && GameGlobals.gameState.stage == 11 && GameGlobals.playerData.isReady()) {
                float wall = 50;
                showImage(hintText, Engine.screen.width / 2f, Engine.screen.height - wall, true, false);
                pause(20000);
                started = true;
                startZoom = Engine.renderer.zoom;
            }
		} else {
            if (Engine.renderer.zoom != startZoom) {
                dismiss();
                GameGlobals.waveTimer.running = false;
            }
        }
	}
}
