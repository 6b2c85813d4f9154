package app.gameplay;

import android.graphics.Color;
import android.graphics.Paint;

import com.privemex.tdfull2.R;

/**
 * Draws the optional frame-rate readout and, on every update, the gold, lives and tick counters
 * stacked near the right edge.
 */
public final class FpsHud extends BaseGameComponent {
	HudLayout textPos = new HudLayout();

	private final boolean showFps;

	public FpsHud(boolean showFps) {
		// The flag is read once from the default preference store, so a changed preference only
		// applies to an instance created later.
		this.showFps = PreferenceStores.getDefaultStore().getBoolean(
				R.string.prefKeyShowFPS);
	}

	@Override
	public void update(float dt) {
		if (showFps) {
			NumberDrawable fps;

			HudTextures.createSprite(Engine.hud.fpsLabel,
					textPos.rowHeight, textPos.firstRowY, 4000,
					Color.BLACK);

			fps = Engine.digits.createLabel(FpsCounter.getFps(),
					textPos.rowHeight, textPos.firstRowY, 4000,
					Color.BLACK, false);
			fps.setAlign(Paint.Align.RIGHT);

			Engine.textFont.createLabel("ms",
					textPos.rowHeight, textPos.secondRowY, 4000,
					Color.BLACK, false);

			NumberDrawable maxTime = Engine.digits.createLabel(
					FpsCounter.getMaxFrameTime(), textPos.rowHeight,
					textPos.secondRowY, 4000, Color.BLACK, false);
			maxTime.setAlign(Paint.Align.RIGHT);
		}

		// gold
		float goldWidth = Engine.digits.measureNumber(GameGlobals.gameState.gold);
		// x moves left by half the measured width, so wider numbers grow leftward; with gameWidth
		// 800 and width 40, x is 762.
		Engine.digits.createLabel(GameGlobals.gameState.gold, Engine.settings.gameWidth
				- goldWidth / 2 - 18, Engine.settings.gameHeight - 65, 510,
				Color.WHITE, false);

		// lives
		float livesWidth = Engine.digits.measureNumber(GameGlobals.gameState.lives);
		Engine.digits.createLabel(GameGlobals.gameState.lives, Engine.settings.gameWidth
				- livesWidth / 2 - 18, Engine.settings.gameHeight - 136,
				510, Color.WHITE, false);

		// tick
		float tickWidth = Engine.digits.measureNumber(GameGlobals.gameState.tick);
		Engine.digits.createLabel(GameGlobals.gameState.tick, Engine.settings.gameWidth
				- tickWidth / 2 - 18, Engine.settings.gameHeight - 206,
				510, Color.WHITE, false);
	}
}
