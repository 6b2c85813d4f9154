/*
 * Draws a tower-type button's icon and its price label, colored by whether the button is enabled,
 * affordable and selected. setIcon must run before update. It loads the texture and builds a
 * one-quad GridMesh, which reset releases from the mesh library.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public final class StatusIconView extends GameComponent {
   /**
    * Gives the label's center as fractions of the icon's width and height, measured from the
    * icon's minimum x and y edges.
    */
   private static final Vector2 shadowScale = new Vector2(0.245F, 0.24F);
   private static int colorWhite = -1;
   private static int colorGray = -7829368;
   private static int colorBlue = 4474111;
   private static int colorRed = 16729156;
   /**
    * Corners of a quad spanning -1 to 1 on both axes, given to the mesh.
    */
   private static final float[][] corners = new float[][]{{-1.0F, -1.0F}, {1.0F, -1.0F}, {-1.0F, 1.0F}, {1.0F, 1.0F}};
   private Texture icon;
   private GridMesh mesh;

   public final StatusIconView setIcon(Drawable drawable) {
      this.icon = ScaledBitmapDefinitions.loadTexture(drawable);
      Assertions.assertTrue(this.icon != null);
      this.mesh = new GridMesh(1, 1, false, true, false, Engine.meshBufferLibrary, true, true, true);
      this.mesh.setQuadPositions(corners);
      this.mesh.setQuadSize(1.0F, 1.0F);
      return this;
   }

   @Override
   public final void reset() {
      super.reset();
      this.icon = null;
      Engine.meshBufferLibrary.remove(GLState.gl, this.mesh);
      this.mesh = null;
   }

   @Override
   public final void update(float delta) {
      TowerTypeButton button = (TowerTypeButton)this.parent;
      boolean selected = GameGlobals.eventQueue.getSelected() == button;
      boolean enabled = button.isEnabled();
      int level = button.getLevel();
      // The level serves as the price: a button counts as affordable when its level is at most the
      // current cash.
      boolean unlocked = level <= GameGlobals.gameState.cash;
      // Enabled and affordable: blue when selected, white otherwise. Disabled or too dear: red when
      // selected, gray otherwise.
      int color = enabled && unlocked ? (selected ? colorBlue : colorWhite) : (selected ? colorRed : colorGray);
      Vector2 anchor = button.anchor;
      Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      sprite.setTexture(this.icon);
      sprite.setColor(color);
      sprite.setCentered(true);
      Engine.quadBatcher.addQuad(sprite, anchor.x, anchor.y + 3.0F, 505, false);
      // With an icon 40 units wide, x is anchor.x + 40 × (0.245 - 0.5) = anchor.x - 10.2. The y
      // value carries the same 3-unit lift as the icon.
      float textX = anchor.x + this.icon.widthInModel * (shadowScale.x - 0.5F);
      float textY = anchor.y + this.icon.heightInModel * (shadowScale.y - 0.5F) + 3.0F;
      float textHeight = Engine.smallDigitFont.getZeroHeight();
      float textWidth = Engine.smallDigitFont.measureNumber(level);
      // A price above the cash shows in red.
      int textColor = unlocked ? -1 : -65536;
      // Subtracting half the measured width and height centers the number on that point, and depth
      // 506 puts it above the icon at 505.
      Engine.smallDigitFont.createLabel(level, textX - textWidth / 2.0F, textY - textHeight / 2.0F, 506, textColor, false);
   }
}
