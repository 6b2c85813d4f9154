package app.gameplay;

public final class ZoomHint extends TimedScreen {
	boolean shown = false;
	boolean started = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Pinch or double tap to zoom in/out.");
    float startZoom;

    @Override
	public final void update(float dt) {
		super.update(dt);
		// Starts at wave 11 with ready player data and records the zoom. Any later zoom change
		// ends it and lets the waves go on.
		if (started == false) {
		    if (started == false && GameGlobals.gameState.wave == 11 && GameGlobals.playerData.isEmpty()) {
                float wall = 50;
                showImage(hintText, Engine.settings.gameWidth / 2f, Engine.settings.gameHeight - wall, true, false);
                pause(20000);
                started = true;
                startZoom = Engine.camera.zoom;
            }
		} else {
            if (Engine.camera.zoom != startZoom) {
                finishAndRemove();
                GameGlobals.waveTimer.holdWaves = false;
            }
        }
	}
}
