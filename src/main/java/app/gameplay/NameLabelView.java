/*
 * Draws a creep's text label with the queen icon next to it, both centered on the creep's x.
 * setText must run before update, and again after reset, because reset drops the icon.
 */
package app.gameplay;

import android.graphics.Paint;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public class NameLabelView extends GameComponent {
   private static float labelOffset = -1.0F;
   private float textOffset;
   private Texture icon;
   private String text;

   public final void setText(String text) {
      // The field is static, so every label shares the offset from the most recent setText call.
      labelOffset = GameGlobals.playerData.tileSize * 2 / 3 + 3.0F;
      this.text = text;
      this.icon = ScaledBitmapDefinitions.loadTexture(Drawable.queen);
      // The gap from label to icon is one text line plus half the icon's height at its 0.75
      // drawing scale, less 2.
      this.textOffset = Engine.labelFont.lineHeight() + this.icon.heightInModel * 0.75F * 0.5F - 2.0F;
   }

   @Override
   public final void reset() {
      super.reset();
      this.icon = null;
   }

   @Override
   public final void update(float delta) {
      Creep creep = (Creep)this.parent;
      float x = creep.anchor.x;
      float y = creep.anchor.y + labelOffset;
      TextDrawable label = Engine.labelFont.drawText(this.text, x, y, 135, -140233, true);
      label.setAlign(Paint.Align.CENTER);
      QuadBatcher batcher = Engine.quadBatcher;
      Texture iconTexture = this.icon;
      float iconY = y + this.textOffset;
      Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      sprite.setTexture(iconTexture);
      batcher.addQuad(sprite, x, iconY, 135, true);
      sprite.setCentered(true);
      sprite.setScale(0.75F);
   }
}
