/*
 * A draw-phase component that, on each update, asks Engine.smallDigitFont to create a number label
 * at the parent AnimatedComponent's anchor plus position. radius is passed as the label's first
 * argument, along with the stored flags, tint and filled setting, and outlined is passed on as the
 * label's force-sign setting.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;

public class PrimitiveDrawComponent
  extends GameComponent
{
  private int tint;
  private boolean filled;
  private int flags;
  private int radius;
  private boolean outlined;
  private boolean highlighted;
  
  public PrimitiveDrawComponent()
  {
    this.phase = GameComponent.ComponentPhases.DRAW.ordinal();
    reset();
  }
  
  @Override
  public final void reset()
  {
    super.reset();
    this.tint = -1;
    this.filled = true;
    this.flags = 510;
    this.highlighted = false;
  }
  
  public final PrimitiveDrawComponent configure(int radius, int flags)
  {
    // configure always turns on outlined, so every label made after it gets setForceSign(true).
    this.outlined = true;
    this.radius = radius;
    this.flags = flags;
    this.filled = true;
    return this;
  }
  
  public final void sortByPhase()
  {
    this.tint = -256;
  }
  
  @Override
  public final void update(float timeDelta)
  {
    // The cast throws ClassCastException if the parent is not an AnimatedComponent.
    AnimatedComponent animated = (AnimatedComponent)this.parent;
    Vector2 anchor = animated.anchor;
    Vector2 position = animated.position;
    NumberDrawable drawable = Engine.smallDigitFont.createLabel(this.radius, anchor.x + position.x, anchor.y + position.y, this.flags, this.tint, this.filled);
    drawable.setForceSign(this.outlined);
  }
  
  public final void highlight()
  {
    this.highlighted = true;
  }
}
