/*
 * Draws a texture uncentered at a position, stretched to a scale × scale area, and tinted
 * differently while replay is enabled.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem;

public final class SpriteDrawView extends GameComponent {
   public Texture sprite;
   public Vector2 position;
   public float scale;

   @Override
   public final void reset() {
      super.reset();
      this.sprite = null;
      // After a reset, sprite and position must be set again before the next update.
      this.position = null;
   }

   @Override
   public final void update(float delta) {
      Sprite drawSprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      drawSprite.setTexture(this.sprite);
      drawSprite.setCentered(false);
      drawSprite.setColor(GameRecorderReplaySystem.isReplayEnabled() ? -256 : -1);
      // Dividing by the texture's own size makes the drawn size equal scale on both axes, whatever
      // the texture's dimensions.
      drawSprite.setScaleXY(this.scale / this.sprite.widthInModel, this.scale / this.sprite.heightInModel);
      Engine.quadBatcher.addQuadAt(drawSprite, this.position, 305, false);
   }
}
