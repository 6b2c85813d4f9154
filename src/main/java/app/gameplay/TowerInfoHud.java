/*
 * Draws a slide-in panel for the tower passed to setTower, which must be set before the panel
 * opens because drawing dereferences it. setOpen steers openProgress between 0.5 and 1, and an
 * eased value of it sets hudX. While the panel is open or sliding and on screen, update draws the
 * background, the tower image, and price, damage and range rows with their next-level increase. It
 * also draws the name, the description lines, a stun or slow percentage for Cactus and Frost, and
 * two needles comparing this tower with the best active tower. The two buttons registered at
 * construction accept input only while the panel is open.
 */
package app.gameplay;

import android.graphics.Color;
import android.graphics.Paint;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

final public class TowerInfoHud extends GameObject {
	private final Texture infoBackground;
	private final Texture infoForeground;
	Tower tower;
	private final DragZoomButton allButton;
	private final DragZoomButton statsButton;

	/**
	 * Slide state, from 0.5 (closed) to 1 (open).
	 */
	private float openProgress;

	private boolean open;
	private boolean animating;

	/**
	 * Panel height, set to gameHeight; the background and foreground are scaled to it.
	 */
	private float pivotY = -1;
	private final Vector2 offset = new Vector2();
	public float hudX;
	private static int idCounter = 0;
	/**
	 * Flipped by the stats button; it selects the window that sumWindow sums for the needles and
	 * shows the boss-damage label.
	 */
	boolean showDamageStats;

	public TowerInfoHud() {
		float pivotY = Engine.settings.gameHeight;
		float pivotX = Engine.settings.gameWidth;
		this.pivotY = Engine.settings.gameHeight;
		hudX = Engine.settings.gameWidth;
		open = false;

		infoBackground = ScaledBitmapDefinitions
				.loadTexture(Drawable.infoHudBackground);
		infoForeground = ScaledBitmapDefinitions
				.loadTexture(Drawable.infoHudForeground);

		// Starts at the closed end of the slide range.
		openProgress = 0.5f;
		// The close button is registered at layer 2 and the stats button at layer 32, so the stats
		// button is hit-tested first.
		allButton = createButton(pivotX, pivotY, new HudAllToggleListener(this),
				2, "TowerInfoHudAll");
		statsButton = createButton(pivotX, 50, new DamageStatsToggleListener(
				this), 32, "TowerInfoDmgStats");
	}

	/**
	 * Anchors the button at the pivot, attaches the listener and registers it on the event queue
	 * at the given layer.
	 */
	private static DragZoomButton createButton(float pivotX, float pivotY,
			ButtonListener listener, int layer, String name) {
		DragZoomButton button = new DragZoomButton(false, new Vector2(pivotX,
				pivotY), name, false);
		button.setTargetPosition(Vector2.ZERO);
		button.setDragPosition(new Vector2(0, 0));
		button.addListener(listener);
		GameGlobals.eventQueue.register(button, layer);

		return button;
	}

	@Override
	public void update(float dt) {
		float speed = 0.6f;
		// Progress moves by 0.00125 × step per update, e.g. frameDelta 16 gives step 9.6, so a
		// move of 0.012 per frame and about 42 frames for a full slide.
		float step = GameGlobals.coinWallet.frameDelta * speed;

		if (open) {
			if (openProgress < 1) {
				openProgress = Math.min(1, openProgress + 0.00125f * step);
			}
		} else {
			if (openProgress > 0.5f) {
				openProgress = Math.max(0.5f, openProgress - 0.00125f * step);
			}

		}

		animating = openProgress > 0.5f && openProgress < 1;
		// With an eased value e, hudX = gameWidth + 207 − 414·e: at gameWidth 800, e = 0 gives
		// 1007 (off screen) and e = 1 gives 593.
		hudX = Engine.settings.gameWidth + 207 - 207 * 2 * EaseFunctions.easeInOut(0, 1, openProgress * 500);
		offset.set(hudX, 0);

		if (open || animating) {
			// Nothing is drawn until the left edge has entered the screen.
			if (hudX < Engine.settings.gameWidth) {
				int layer = 3000;

				// Sprites come from the pool every frame. Layers 3000 to 3006 stack background,
				// values, tower image, foreground, stun labels and needles, and pixel snapping is
				// off only while sliding.
				Sprite background = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
				background.setTexture(infoBackground);
				background.setCentered(false);
				background.setScale(pivotY / infoBackground.heightInModel);
				background.setPixelSnap(!animating);
				Engine.quadBatcher.addQuad(background, hudX, Engine.settings.gameHeight
						- pivotY, layer, false);

				Sprite foreground = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
				foreground.setTexture(infoForeground);
				foreground.setCentered(false);
				foreground.setScale(pivotY / infoForeground.heightInModel);
				foreground.setPixelSnap(!animating);
				Engine.quadBatcher.addQuad(foreground, hudX, Engine.settings.gameHeight
						- pivotY, 3003, false);

				float size = 72;
				Texture image = TowerView.spriteFor(tower);

				Sprite towerSprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
				towerSprite.setTexture(image);
				towerSprite.setScale(size / image.heightInModel);
				towerSprite.setCentered(true);
				towerSprite.setPixelSnap(!animating);
				Engine.quadBatcher.addQuad(towerSprite, hudX + 81,
						Engine.settings.gameHeight - 48, 3002, false);

				TowerType type = tower.type;
				int level = tower.getUpgradeLevel();

				// Shown damage is power × speed, e.g. power 10 at speed 1.5 gives 15.
				int damage = (int) (GameGlobals.towerDefinitions.getStat(type, level,
						TowerAttribute.Power) * GameGlobals.towerDefinitions.getStat(
						type, level, TowerAttribute.Speed));
				int price = (int) GameGlobals.towerDefinitions.getStat(type, level,
						TowerAttribute.Price);
				int range = (int) GameGlobals.towerDefinitions.getStat(type, level,
						TowerAttribute.Range);

				boolean maxLevel = tower.isMaxLevel();
				// At upgrade level 5 every next value is -1, and drawStat then draws the max
				// label.
				boolean maxDamage = tower.getUpgradeLevel() == 5;
				int nextDamage = maxDamage ? -1
						: (int) (GameGlobals.towerDefinitions.getStat(type, level + 1,
								TowerAttribute.Power) * GameGlobals.towerDefinitions
								.getStat(type, level + 1, TowerAttribute.Speed));

				// The boost multiplier scales both the current and the next-level damage.
				int boostedDmg = (int) (damage * tower.getBoostMultiplier());
				int nextBoostedDmg = (int) (nextDamage
						* tower.getBoostMultiplier());

				int nextPrice = maxDamage ? -1 : (int) GameGlobals.towerDefinitions
						.getStat(type, level + 1, TowerAttribute.Price);
				int nextRange = maxDamage ? -1 : (int) GameGlobals.towerDefinitions
						.getStat(type, level + 1, TowerAttribute.Range);
				// Only Boost towers draw their damage values with showDecimal.
				boolean showBoost = tower.type == TowerType.Boost;

				int damageColor = tower.isBoosted() ? Color.YELLOW
						: Color.WHITE;

				// -1 is opaque white as an ARGB int.
				int priceDamageColor = -1;
				int nextDamageColor;

				// When the tower reports max level but its upgrade level is not 5, price, range
				// and next damage are drawn grey.
				if (maxLevel && !maxDamage) {
					priceDamageColor = 0xffbbbbbb;
					nextDamageColor = 0xffbbbbbb;
				} else {
					nextDamageColor = damageColor;
				}

				// Price, damage and range rows are centred at y 323, 254 and 187.
				drawStat(price, nextPrice, 323, false, -1, priceDamageColor);
				drawStat(boostedDmg, nextBoostedDmg, 254, showBoost,
						damageColor, nextDamageColor);
				drawStat(range, nextRange, 187, false, -1, priceDamageColor);

				HudTextures.createTextLabel(
						Engine.hudTextures.towerNames[type.ordinal()], hudX + 83, 132)
						.setAlign(Paint.Align.CENTER);

				String[] descriptions = Engine.hudTextures.towerDescriptions[type
						.ordinal()];

				for (int i = 0; i < descriptions.length; i++) {
					String description = descriptions[i];
					if (description != null) {
						HudTextures.createTextLabel(description, hudX + 82
								- Engine.labelFont.measureText(description) / 2,
								110 - i * 15);
					}
				}

				// The Extra stat is a fraction shown as a percentage, e.g. 0.25 becomes 25.
				if (type == TowerType.Cactus || type == TowerType.Frost) {
					int percentStun = (int) (100 * TowerTable.getStat(type,
							tower.getUpgradeLevel(), TowerAttribute.Extra));
					int nextPercentTun = 0;

					if (!tower.isMaxLevel()) {
						nextPercentTun = (int) (100 * TowerTable.getStat(type,
								tower.getUpgradeLevel() + 1,
								TowerAttribute.Extra));
					}

					Texture labelTexture;

					// Frost shows the complement as slow, e.g. an Extra of 0.7 is shown as 30.
					if (type == TowerType.Frost) {
						labelTexture = Engine.hudTextures.slowLabel;
						nextPercentTun = 100 - nextPercentTun;
						percentStun = 100 - percentStun;
					} else {
						labelTexture = Engine.hudTextures.stunLabel;
					}

					// When a next level exists, the width also covers the next value, its percent
					// sign and two glyph widths, so the whole row is centred on hudX + 82.
					float labelWidth = labelTexture.widthInModel
							+ Engine.smallDigitFont.measureNumber(percentStun)
							+ Engine.smallDigitFont.getPercentWidth();

					if (!tower.isMaxLevel()) {
						labelWidth = labelWidth
								+ Engine.smallDigitFont.measureNumber(nextPercentTun)
								+ Engine.smallDigitFont.getPercentWidth() + 2
								* Engine.smallDigitFont.glyphs[14].widthInModel;
					}

					float stunX = hudX + 82 - labelWidth / 2;
					Sprite stunLabel = HudTextures.createSprite(labelTexture, stunX, 80,
							3004, Color.WHITE);
					stunLabel.setPixelSnap(!animating);
					stunX += labelTexture.widthInModel;

					NumberDrawable percentStunLabel = Engine.smallDigitFont
							.createLabel(percentStun, stunX, 80,
									3004, Color.WHITE, false);
					percentStunLabel.showDecimal();
					percentStunLabel.setPixelSnap(!animating);
					// Advances past the first number and its percent sign to where the next value
					// starts.
					stunX = Engine.smallDigitFont.measureNumber(percentStun) + stunX
							+ Engine.smallDigitFont.getPercentWidth();

					if (!tower.isMaxLevel()) {
						NumberDrawable nextPercentStunLabel = Engine.smallDigitFont
								.createLabel(nextPercentTun, stunX, 80,
										3004, Color.WHITE,
										false);
						nextPercentStunLabel.showDecimal();
						nextPercentStunLabel.setShowSuffix(true);
					}

				}

				boolean total = showDamageStats;
				PlainGameObject towers = GameGlobals.playerData.towers;

				// The largest sumWindow among active towers with the same flag; this tower's share
				// of it sets the damage needle, e.g. 300 against 600 gives 0.5.
				float best = 0;

				for (int i = 0; i < towers.getActiveCount(); ++i) {
					Tower t = (Tower) towers.getObject(i);
					float sumWindow = t.getStats().sumWindow(total);
					if (sumWindow > best) {
						best = sumWindow;
					}
				}

				float damageStat = 0;
				float priceStat = 0;

				// With no recorded damage anywhere, both needles stay at 0.
				if (best > 0) {
					final float sum = tower.getStats().sumWindow(total);
					// Damage per unit of price, e.g. 300 over price 100 is 3; against a best of 6
					// the price needle reads 0.5.
					final float averagePrice = sum / tower.getPrice();
					damageStat = sum / best;

					PlainGameObject towers2 = GameGlobals.playerData.towers;
					float bestAveragePrice = 0;

					for (int i = 0; i < towers2.getActiveCount(); ++i) {
						Tower t = (Tower) towers2.getObject(i);
						final float sum2 = t.getStats().sumWindow(total);
						final float averagePrice2 = sum2 / t.getPrice();
						if (averagePrice2 > bestAveragePrice) {
							bestAveragePrice = averagePrice2;
						}
					}

					priceStat = averagePrice / bestAveragePrice;
				}

				drawNeedle(hudX + 48, damageStat);
				TowerStats stats = tower.getStats();
				// the price needle blinks during the first ticks after the stats start
				boolean isUndamaged = (stats.firstTick == 0 || stats.firstTick + 5 <= GameGlobals.gameState.wave);
				// Otherwise the needle shows only in even 350-unit phases of scaledTime, e.g.
				// firstTick 3 blinks until wave 8.
				if (isUndamaged || ((int) GameGlobals.coinWallet.scaledTime / 350) % 2 == 0) {
					drawNeedle(hudX + 121, priceStat);
				}

				if (total) {
					Sprite damageLabel = HudTextures.createSprite(Engine.hudTextures.bossDamageLabel, hudX
							+ 90, 65, 3004, Color.WHITE);
					damageLabel.setCentered(true);
				}
			}
		}

		// The stats button follows the panel through offset (hudX, 0).
		allButton.setEnabled(open);
		statsButton.setEnabled(open);
		statsButton.setTargetPosition(offset);
	}

	/**
	 * Draws the needle at y 32 on layer 3006.
	 */
	private void drawNeedle(float centerX, float stat) {
		Texture needle = ScaledBitmapDefinitions
				.loadTexture(Drawable.damageOMeterNeedle);

		Sprite needleSprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
		needleSprite.setTexture(needle);
		needleSprite.setCentered(true);
		float startAngle = 150;
		float angleSpan = 300;
		// Rotation is 150 − 300·stat: stat 0 gives 150, 0.5 gives 0 and 1 gives −150.
		needleSprite.setRotation(-stat * angleSpan + startAngle);
		needleSprite.setPixelSnap(!animating);
		Engine.quadBatcher.addQuad(needleSprite, centerX, 32, 3006,
				false);
	}

	/**
	 * Draws the current value near hudX + 57 and the increase near hudX + 134; damageStepFor
	 * shifts values under 100 left by 5.
	 */
	private void drawStat(int currentValue, int nextValue, float yCenter,
			boolean highlight, int color, int nextLevelColor) {

		DigitFont digits = Engine.mediumDigitFont;
		float digitHeight = digits.getZeroHeight();

		float x = hudX + 57 - damageStepFor(currentValue);
		NumberDrawable label = digits.createLabel(currentValue, x, yCenter
				- digitHeight / 2.f, 3001, color, false);
		label.setPixelSnap(!animating);
		label.setAlign(Paint.Align.CENTER);
		if (highlight) {
			label.showDecimal();
		}

		// A next value of 0 or less (such as -1 at max level) draws the max label, tinted
		// nextLevelColor, instead of a number.
		if (nextValue > 0) {
			// The second column shows the gain, e.g. 40 now and 55 next shows 15.
			int towerUpgradeValue = nextValue - currentValue;
			x = hudX + 134 - damageStepFor(towerUpgradeValue);
			label = digits.createLabel(towerUpgradeValue, x, yCenter
					- digitHeight / 2.f, 3001,
					nextLevelColor, false);
			label.setPixelSnap(!animating);
			label.setAlign(Paint.Align.CENTER);
			if (highlight) {
				label.showDecimal();
			}
		} else {
			Sprite maxLabel = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
			maxLabel.setPixelSnap(!animating);
			maxLabel.setTexture(Engine.hudTextures.maxLabel);
			maxLabel.setCentered(true);
			maxLabel.setColor(nextLevelColor);
			Engine.quadBatcher.addQuad(maxLabel, hudX + 134 - 8,
					yCenter, 3001, false);
		}
	}

	public static float damageStepFor(int n) {
		return n < 100 ? 5 : 0;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setTower(Tower tower) {
		this.tower = tower;
	}

	public boolean isOpen() {
		return open;
	}
}
