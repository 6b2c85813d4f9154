package app.gameplay;

public final class WaveInfoHint extends TimedScreen {
	boolean shown = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Tap a bug for wave info");

    @Override
	public final void update(float dt) {
		super.update(dt);
		// First phase waits for wave 9 and ready player data, then shows the arrow and text once
		// and pauses.
		if (shown == false) {
			if (GameGlobals.gameState.wave == 9 && shown == false && GameGlobals.playerData.isEmpty()) {
				shown = true;
				float bx = Engine.settings.gameWidth - 50;
				float tx = Engine.settings.gameWidth - 300;
				showArrow(bx, 175, 0, 0, false);
				showImage(hintText, tx, 175, true, false);
				pause(15000);
			}
		} else {
			// After showing, the hint stays until the wave info panel opens.
			if (GameGlobals.scoreTracker.open) {
				finishAndRemove();
				GameGlobals.waveTimer.holdWaves = false;
			}
		}
	}
}
