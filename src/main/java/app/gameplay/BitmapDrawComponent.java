/*
 * A draw-phase component that holds a texture plus its own transform and appearance settings, and
 * each update turns them into a pooled Sprite queued on the engine's quad batcher. reset restores
 * the defaults both at construction and when a pooled instance is reused. The fluent setters
 * return this so that calls can chain after create, which acquires an instance from
 * GameGlobals.uiRoot. update needs the parent to be an AnimatedComponent, whose anchor, position,
 * rotation and other fields are combined with this component's own.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public class BitmapDrawComponent
  extends GameComponent
{
  public Texture bitmap;
  private boolean visible;
  private int tintColor;
  private float alpha;
  private float pivotX;
  private float pivotY;
  private float rotation;
  private float scaleX;
  private float scaleY;
  private boolean flipX;
  private boolean flipY;
  private boolean useCache;
  private int drawFlags;
  
  public BitmapDrawComponent()
  {
    // Stores the DRAW ordinal so the component runs in the draw phase, then calls reset so a new
    // instance starts from the same defaults as a recycled one.
    this.phase = GameComponent.ComponentPhases.DRAW.ordinal();
    reset();
  }
  
  @Override
  public final void reset()
  {
    super.reset();
    this.bitmap = null;
    this.rotation = 0.0F;
    this.scaleX = 1.0F;
    this.scaleY = 1.0F;
    this.visible = true;
    this.pivotX = 0.5F;
    this.pivotY = 0.5F;
    this.alpha = 1.0F;
    this.flipY = false;
    this.flipX = false;
    this.tintColor = -1;
    this.useCache = true;
    // setBitmap restores this same flag value, so a freshly reset component and one given a raw
    // texture start with identical draw flags.
    this.drawFlags = 510;
  }
  
  public static BitmapDrawComponent create(ScaledBitmapDefinitions.Drawable drawable, int flags, boolean useCache)
  {
    // Takes an instance from the uiRoot pool instead of constructing one; the cast is needed
    // because acquire is keyed by class, and setDrawableWithFlags then sets the texture, flags and
    // cache mode in one chain.
    BitmapDrawComponent result = (BitmapDrawComponent)GameGlobals.uiRoot.acquire(BitmapDrawComponent.class);
    return result.setDrawableWithFlags(drawable, flags, useCache);
  }
  
  public final BitmapDrawComponent setBitmap(Texture bmp, boolean useCache)
  {
    // Takes the texture as given and puts drawFlags back to the default, unlike
    // setDrawableWithFlags, which loads the texture from a drawable definition and keeps the
    // caller's flags.
    this.bitmap = bmp;
    this.drawFlags = 510;
    this.useCache = useCache;
    return this;
  }
  
  public final BitmapDrawComponent setDrawableWithFlags(ScaledBitmapDefinitions.Drawable drawable, int drawFlags, boolean useCache)
  {
    // The texture is loaded first, and then the flags and cache mode overwrite whatever
    // setDrawable left.
    setDrawable(drawable);
    this.drawFlags = drawFlags;
    this.useCache = useCache;
    return this;
  }
  
  public final BitmapDrawComponent setFlags(int flags)
  {
    this.drawFlags = flags;
    return this;
  }
  
  public final BitmapDrawComponent setVisible(boolean visible)
  {
    this.visible = visible;
    return this;
  }
  
  public final BitmapDrawComponent sortByPhase()
  {
    this.alpha = 0.75F;
    return this;
  }
  
  public final BitmapDrawComponent pivotCenter()
  {
    this.pivotX = 1.0F;
    this.pivotY = 0.5F;
    return this;
  }
  
  public final void makeRed()
  {
    this.tintColor = -67672;
  }
  
  public final BitmapDrawComponent withScale(float scale)
  {
    // Only an exact zero is rejected; negative or tiny values pass and are applied to both axes
    // alike.
    if (scale == 0.0F) {
      throw new IllegalArgumentException("Scale 0 not allowed.");
    }
    this.scaleX = scale;
    this.scaleY = scale;
    return this;
  }
  
  public final BitmapDrawComponent setDrawable(ScaledBitmapDefinitions.Drawable drawable)
  {
    // The loaded texture replaces the current bitmap outright; the previous one is not touched
    // here.
    this.bitmap = ScaledBitmapDefinitions.loadTexture(drawable);
    return this;
  }
  
  @Override
  public final void update(float timeDelta)
  {
    // The cast throws ClassCastException if this component is attached to anything other than an
    // AnimatedComponent.
    AnimatedComponent animated = (AnimatedComponent)this.parent;
    Vector2 anchor = animated.anchor;
    float ownerRotation = animated.rotation;
    float totalRotation = this.rotation + ownerRotation;
    // A Sprite is taken from the bitmap pool on every frame and passed to addQuad, so no sprite
    // object lives across frames.
    Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
    sprite.setTexture(this.bitmap);
    sprite.setScaleXY(this.scaleX * animated.scaleY, this.scaleY * animated.scaleY);
    sprite.setColor(this.tintColor);
    sprite.setOrigin(this.pivotX, this.pivotY);
    sprite.setCentered(this.visible);
    sprite.setOpacity(this.alpha * animated.scaleX);
    sprite.setRotation(totalRotation + animated.offsetX);
    sprite.setFlip(this.flipY, this.flipX);
    Vector2 position = animated.position;
    // The screen position is anchor plus position; for example, anchor (100, 50) and position (10,
    // -5) draw the quad at (110, 45).
    Engine.quadBatcher.addQuad(sprite, anchor.x + position.x, anchor.y + position.y, this.drawFlags, this.useCache);
  }
}
