/*
 * Slides a wave-details panel between a hidden position beyond the right edge (x above gameWidth)
 * and a shown one, driven by a progress value from 0.5 (hidden) to 1 (shown). Each update moves
 * progress by frame time, eases it into panelY, and while the panel is open or mid-slide and left
 * of gameWidth queues the background, foreground, creep sprite, numbers and description text for
 * the current wave. While open, the shown wave follows the player's wave number. A click listener
 * on the panel's button calls setOpen(false), and the button is enabled only while open.
 */
package app.gameplay;

import android.graphics.Paint;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

/**
 * Shows details about the next wave in a slide-out HUD panel.
 */
public final class BugInfoHud extends GameObject {

	private final Texture foreground;
	private Wave currentWave;

    /**
     * Despite the name, this is the panel's left x coordinate; it starts at gameWidth and is
     * recomputed from progress on every update.
     */
    public float panelY = Engine.settings.gameWidth;
    public boolean open = false;

	private final DragZoomButton hud;
    private final Texture background;
    /**
     * Stays within 0.5 (fully hidden) and 1 (fully shown); the constructor starts it hidden at
     * 0.5.
     */
    private float progress;
	/**
	 * True only strictly between 0.5 and 1; while sliding, text is hidden and pixel snapping is
	 * turned off.
	 */
	private boolean fading;

    public BugInfoHud() {
		background = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.bugInfoHudBackground);
		foreground = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.bugInfoHudForeground);

		float hudX = Engine.settings.gameWidth;
		float hudY = Engine.settings.gameHeight;
        // The button starts at (gameWidth, gameHeight), its target and drag positions are then set
        // to zero, and its listener closes this panel.
        hud = new DragZoomButton(false, new Vector2(hudX, hudY), "BugInfoHudAll", false);
		hud.setTargetPosition(Vector2.ZERO);
		hud.setDragPosition(Vector2.ZERO);
		hud.addListener(new BugInfoHudClickListener(this));
		GameGlobals.eventQueue.register(hud, 2);

		progress = 0.5f;
    }

	@Override
	public void update(float deltaTime) {
        // Scaling by frameDelta keeps the slide speed tied to frame time. 0.75 * 0.8 = 0.6.
        final float speed = 0.75f * 0.8f * GameGlobals.coinWallet.frameDelta;

        if (open) {
            // follow the current wave while the panel is open
            final int nextWave = GameGlobals.playerData.getWaveNumber();
            // The wave is replaced only when it is missing or its number is below the player's
            // wave number, so a wave set by setWave with an equal or higher number stays; the
            // player's wave number must be a valid index into the scenario's waves.
            if (currentWave == null || currentWave.waveNumber < nextWave) {
                currentWave = GameGlobals.gameDefinition.scenario.waves[nextWave];
            }
            if (progress < 1) {
                // Each step moves progress by 0.00125 * 0.6 * frameDelta = 0.00075 * frameDelta,
                // so covering the full 0.5 range takes about 667 units of accumulated frameDelta.
                progress = Math.min(1, progress + 0.00125f * speed);
            }
        } else {
            if (progress > 0.5f) {
                progress = Math.max(0.5f, progress - 0.00125f * speed);
            }
        }

        fading = progress > 0.5f && progress < 1.0f;

        // When the ease result is 0, panelY is gameWidth + 207; when it is 1, panelY is gameWidth
        // + 207 - 414 = gameWidth - 207.
        panelY = Engine.settings.gameWidth + 207 - EaseFunctions.easeInOut(0, 1, progress * 500) * 207 * 2;

        if (open || fading) {
            // Nothing is drawn while the panel's left edge is at or beyond gameWidth.
            if (panelY < Engine.settings.gameWidth) {
                Sprite sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
                sprite.setTexture(background);
                sprite.setCentered(false);
                sprite.setPixelSnap(!fading);
                // Depth 3000 puts the background under the numbers at 3001 and the foreground and
                // creep sprite at 3003.
                Engine.quadBatcher.addQuad(sprite, panelY, Engine.settings.gameHeight - background.heightInModel, 3000, false);

                sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
                sprite.setTexture(foreground);
                sprite.setCentered(false);
                sprite.setPixelSnap(!fading);
                Engine.quadBatcher.addQuad(sprite, panelY, Engine.settings.gameHeight - background.heightInModel, 3003, false);

                Texture bugTexture = CreepQueueView.getCreepSprite(currentWave);
                sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
                sprite.setTexture(bugTexture);
                // Scales the creep sprite so it is 64 model units tall, whatever the texture's own
                // height.
                sprite.setScale(64 / bugTexture.heightInModel);
                sprite.setCentered(true);
                sprite.setPixelSnap(!fading);
                Engine.quadBatcher.addQuad(sprite, panelY + background.widthInModel / 2, Engine.settings.gameHeight - 46, 3003, false);

                {
                    drawNumber(currentWave.life, 56, 342);
                    // The creep count is drawn one small-digit row below the life value, and only
                    // when both the cheats and logging flags are set.
                    if (ScenarioCatalog.cheatsEnabled && GameConstants.logging) {
                        drawNumber(currentWave.creepsPerWave, 56, 342 - Engine.smallDigitFont.getZeroHeight());
                    }
                    drawNumber(currentWave.gold, 128, 342);
                }

                {
                    final CreepType creep = currentWave.creepType;
                    final int creepIndex = creep.ordinal();
                    final TextDrawable creepLabel = HudTextures.createTextLabel(Engine.hudTextures.creepNames[creepIndex],
                            panelY + background.widthInModel / 2, 283);
                    creepLabel.setAlign(Paint.Align.CENTER);
                    creepLabel.setVisible(!fading);

                    final String[] creepNoticeArr = Engine.hudTextures.creepDescriptions[creepIndex];
                    int i = 0;
                    // Drawing stops at the first null entry, and i ends as the number of lines
                    // drawn, so the Armor line lands directly below them.
                    for (; i < creepNoticeArr.length; i++) {
                        final String line = creepNoticeArr[i];
                        if (line == null) {
                            break;
                        }
                        drawLine(line, i);
                    }

                    if (creep == CreepType.Armor) {
                        drawLine("Armor: " + CreepBalance.creepCount(GameGlobals.gameDefinition.scenario.difficulty, currentWave.waveNumber, currentWave.boss), i);
                    }
                }
            }
        }

		// The button is disabled as soon as the panel closes, so clicks during the slide-out do
		// nothing.
		hud.setEnabled(open);
	}

	private void drawLine(String text, int line) {
		TextDrawable textLabel = HudTextures.createTextLabel(text, panelY + 81 - Engine.labelFont.measureText(text) / 2, 261 - (15) * line);
		textLabel.setVisible(!fading);
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

    public void setWave(Wave wave) {
        this.currentWave = wave;
    }

	private void drawNumber(int number, float x, float y) {
		final float pretendWidth = TowerInfoHud.damageStepFor(number);
		final DigitFont font;
		// Values up to 9998 use the small font; 9999 and above use the large font with x reduced
		// by 4 and y increased by 5.
		if (number < 9999) {
			font = Engine.smallDigitFont;
		} else {
			font = Engine.largeDigitFont;
			x -= 4;
			y += 5;
		}
		// The x position is shifted left by the value damageStepFor returns for this number.
		NumberDrawable n = font.createLabel(number, panelY + x - pretendWidth, y, 3001, -1, false);
		n.setPixelSnap(!fading);
		n.setAlign(Paint.Align.CENTER);
	}
}
