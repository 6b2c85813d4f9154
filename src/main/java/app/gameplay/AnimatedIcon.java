/*
 * Draws a texture centred on its parent RangeButton every frame, optionally with a tier number
 * beside it, and can animate in or out over 100 time units. configure loads the texture and resets
 * the flags, startFade starts the countdown, and update advances it and queues the drawing. update
 * casts the parent to RangeButton on every call, so the icon must be added to one. With
 * startFade(true) the icon grows from scale 0 to full while moving from anchor minus bounds onto
 * the anchor. With startFade(false) it shrinks to 0 along the same path and removes itself at the
 * end.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

/*
 * An overlay which tweens out from a button
 */
public class AnimatedIcon extends GameComponent {
  /**
   * Unit quad corners spanning -1..1 on both axes, set on the mesh.
   */
  private static final float[][] CORNERS = {{-1, -1}, {1, -1}, {-1, 1},{1, 1}};

  /**
   * Time left in the current tween, counting down from 100 by delta; 0 means no tween, so the icon
   * is drawn at full size.
   */
  private float remaining;
  private boolean fadeOut;
  private boolean visible;
  /**
   * When set, update stops copying the button's position and draws whether or not the button is
   * enabled.
   */
  private boolean frozen;
  /**
   * Lets the icon draw while the button is disabled; configure clears it.
   */
  private boolean forced;
  private boolean cacheable;
  /**
   * Applied to the sprite only when below 1.
   */
  float alpha;
  private Texture sprite;
  private boolean tinted;
  /**
   * Draw layer for the icon; the tier label goes one layer above.
   */
  private int layer;
  /**
   * Number drawn over the icon; -1 means no label and no dimming.
   */
  private int tier;
  private boolean scaleToWorld;

  private GridMesh mesh;

  private final Vector2 anchor = new Vector2();
  private final Vector2 offset = new Vector2();
  private final Vector2 current = new Vector2();

  public AnimatedIcon(final ScaledBitmapDefinitions.Drawable base, final boolean cacheable, final int layer) {
    configure(base, -1, cacheable, layer);
  }

  public AnimatedIcon() { }

  public void configure(final ScaledBitmapDefinitions.Drawable base, final int tier, boolean cacheable, final int layer) {
    this.cacheable = cacheable;
    this.layer = layer;
    sprite = ScaledBitmapDefinitions.loadTexture(base);
    Assertions.assertTrue(sprite != null);
    mesh = new GridMesh(1, 1, false, true, false, Engine.meshBufferLibrary, true, true, true);
    mesh.setQuadPositions(CORNERS);
    mesh.setQuadSize(1, 1);
    this.tier = tier;
    forced = false;
    visible = true;
    frozen = false;
    alpha = 1;
  }

  /*
   * Scales the icon to the parent's size. additional scaling is handled seperately through
   * tweens
   */
  public AnimatedIcon withWorldScale() {
    scaleToWorld = true;
    return this;
  }

  public void setSprite(final ScaledBitmapDefinitions.Drawable drawable) {
    sprite = ScaledBitmapDefinitions.loadTexture(drawable);
  }

  public void setAlpha(float alpha) { this.alpha = alpha; }

  @Override
  public void update(float delta) {
    final RangeButton button = (RangeButton) parent;
    // Drawing needs visibility plus an enabled button, a forced icon or a frozen snapshot.
    if ((button.isEnabled() || forced || frozen) && visible) {
      if (!frozen) {
        anchor.set(button.anchor);
        offset.set(button.bounds);
      }
      current.set(anchor);
      float s;
      // Example with fadeOut true and remaining 25: r is 25, t is 0.25, s is 0.75, and the icon
      // sits a quarter of bounds short of the anchor.
      if (remaining > 0) {
        remaining -= delta;
        // On finishing an outgoing tween the icon detaches, and this last frame computes s = 0, so
        // nothing is drawn.
        if (remaining <= 0) {
          remaining = 0;
          if (!fadeOut) {
            visible = false;
            removeFromParent();
          }
        }
        float r = fadeOut ? remaining : 100 - remaining;
        float t = r / 100;
        s = 1 - t;
        current.addScaled(-t, offset);
      }
      else {
        s = 1;
      }
      // Fits the sprite width to the range diameter; range 50 on a 100-wide sprite gives 1.
      float baseScale = scaleToWorld ? (button.range * 2) / (float) sprite.widthInModel : 1;
      final float scale = s * button.scaleY * baseScale;
      if (scale > 0) {
        final Sprite instance = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
        instance.setTexture(sprite);
        instance.setCentered(true);
        // Dimmed colour when tinting is on and the tier value is above the player's cash.
        final int color =
          tinted && tier != -1 && tier > GameGlobals.gameState.cash ?
            0xFF444444 :
            0xFFFFFFFF;
        instance.setColor(color);
        instance.setScale(scale);
        if (alpha < 1) {
          instance.setOpacity(alpha);
        }
        Engine.quadBatcher.addQuadAt(instance, current, layer, cacheable);
        //draw the tier number over the icon
        if (tier != -1) {
          // The label is centred 24% in from the icon's left edge and 75% down from its top edge.
          final float xp = current.x - (sprite.widthInModel * scale / 2) + (sprite.widthInModel * scale * 0.24f);
          final float yp = current.y + (sprite.heightInModel * scale / 2) - ((sprite.heightInModel) * scale * 0.75f);
          final float h = scale * Engine.smallDigitFont.getZeroHeight();
          final float w = scale * Engine.smallDigitFont.measureNumber(tier);
          Engine.smallDigitFont.createLabel(tier, xp - w / 2, yp - h / 2, layer + 1, -1, cacheable).setScale(scale);
        }
      }
    }
  }

  /**
   * Snapshots the button's anchor and bounds so the icon stays put even after the button moves or
   * disables.
   */
  public void freeze() {
    frozen = true;
    final RangeButton button = (RangeButton) parent;
    anchor.set(button.anchor);
    offset.set(button.bounds);
  }

  public void setTinted(final boolean value) { tinted = value; }

  public void setTier(int tier) { this.tier = tier; }

  /**
   * Restarts the 100-unit countdown; true plays the growing tween, false the shrinking one.
   */
  public void startFade(final boolean value) {
    remaining = 100.0f;
    fadeOut = value;
    visible = true;
  }

  public void forceVisible() { forced = true; }
}
