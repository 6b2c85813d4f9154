/*
 * Draws the HUD numbers again on every update call, creating labels through the engine's fonts and
 * keeping nothing between frames. When the stored show-FPS preference is on, it adds a frame-rate
 * row and a maximum-frame-time row taken from FpsCounter.
 */
package app.gameplay;

import android.graphics.Color;
import android.graphics.Paint;

import com.privemex.tdfull2.R;

/**
 * Draws the optional frame-rate readout and, on every update, the gold, lives and wave counters
 * stacked near the right edge.
 */
public final class FpsHud extends GameObject {
	HudLayout textPos = new HudLayout();

	private final boolean showFps;

	/**
	 * Reads the show-FPS preference once, so a change takes effect only in a new instance.
	 */
	public FpsHud(boolean showFps) {
		this.showFps = PreferenceStores.getDefaultStore().getBooleanByResId(
				R.string.prefKeyShowFPS);
	}

	@Override
	public void update(float dt) {
		// The values are right-aligned at layer 4000, with the frame rate on the first row and
		// "ms" plus the maximum frame time on the second.
		if (showFps) {
			NumberDrawable fps;

			HudTextures.createSprite(Engine.hudTextures.fpsLabel,
					textPos.rowHeight, textPos.firstRowY, 4000,
					Color.BLACK);

			fps = Engine.smallDigitFont.createLabel(FpsCounter.getFps(),
					textPos.rowHeight, textPos.firstRowY, 4000,
					Color.BLACK, false);
			fps.setAlign(Paint.Align.RIGHT);

			Engine.labelFont.drawText("ms",
					textPos.rowHeight, textPos.secondRowY, 4000,
					Color.BLACK, false);

			NumberDrawable maxTime = Engine.smallDigitFont.createLabel(
					FpsCounter.getMaxFrameTime(), textPos.rowHeight,
					textPos.secondRowY, 4000, Color.BLACK, false);
			maxTime.setAlign(Paint.Align.RIGHT);
		}

		// gold
		float goldWidth = Engine.smallDigitFont.measureNumber(GameGlobals.gameState.cash);
		// Each x is gameWidth minus half the measured width minus 18, e.g. width 40 at gameWidth
		// 800 gives 762; the three rows sit 65, 136 and 206 below the top.
		Engine.smallDigitFont.createLabel(GameGlobals.gameState.cash, Engine.settings.gameWidth
				- goldWidth / 2 - 18, Engine.settings.gameHeight - 65, 510,
				Color.WHITE, false);

		// lives
		float livesWidth = Engine.smallDigitFont.measureNumber(GameGlobals.gameState.lives);
		Engine.smallDigitFont.createLabel(GameGlobals.gameState.lives, Engine.settings.gameWidth
				- livesWidth / 2 - 18, Engine.settings.gameHeight - 136,
				510, Color.WHITE, false);

		// wave
		float waveWidth = Engine.smallDigitFont.measureNumber(GameGlobals.gameState.wave);
		Engine.smallDigitFont.createLabel(GameGlobals.gameState.wave, Engine.settings.gameWidth
				- waveWidth / 2 - 18, Engine.settings.gameHeight - 206,
				510, Color.WHITE, false);
	}
}
