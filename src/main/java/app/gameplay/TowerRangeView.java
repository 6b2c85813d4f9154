/*
 * Shows a tower's range with a background texture and a circle texture, both sized to the range's
 * diameter and centered on the tower. init must run before update, and again after reset clears
 * the background.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public class TowerRangeView extends GameComponent {
   private Texture backgroundSprite;
   private Texture circleSprite;
   private float scale;
   private int color;

   public final TowerRangeView init() {
      this.backgroundSprite = ScaledBitmapDefinitions.loadTexture(Drawable.circleBackground);
      this.circleSprite = ScaledBitmapDefinitions.loadTexture(Drawable.circle);
      this.color = -1;
      // update passes scale to setOpacity; it does not set the size.
      this.scale = 1.0F;
      Assertions.assertTrue(this.backgroundSprite != null);
      return this;
   }

   public final void setColor(int color) {
      this.color = color;
   }

   @Override
   public final void update(float delta) {
      Tower tower = (Tower)this.parent;
      Vector2 anchor = tower.anchor;
      Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      sprite.setTexture(this.backgroundSprite);
      sprite.setOpacity(this.scale);
      sprite.setCentered(true);
      sprite.setColor(this.color);
      // Both sprites use the background texture's height, so the drawn diameter is 2 × range. For
      // example, range 120 with height 60 gives scale 4.
      sprite.setScale(tower.getRange() * 2.0F / this.backgroundSprite.heightInModel);
      // Depth 9 sits under tower bases, which TowerView queues at depth 10 or more. The circle at
      // depth 300 draws above them.
      Engine.quadBatcher.addQuadAt(sprite, anchor, 9, true);
      sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      sprite.setTexture(this.circleSprite);
      sprite.setOpacity(this.scale);
      sprite.setCentered(true);
      sprite.setColor(this.color);
      sprite.setScale(tower.getRange() * 2.0F / this.backgroundSprite.heightInModel);
      Engine.quadBatcher.addQuadAt(sprite, anchor, 300, true);
   }

   @Override
   public final void reset() {
      super.reset();
      this.backgroundSprite = null;
   }
}
