/*
 * Draws a 25-unit-wide health bar above a damaged creep. refreshScale must run first, because the
 * shared vertical offset starts at -1.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;

public class HealthBarView extends GameComponent {
   private static float scale = -1.0F;

   public static void refreshScale() {
      scale = GameGlobals.playerData.tileSize * 2 / 3;
   }

   @Override
   public final void update(float delta) {
      Creep creep = (Creep)this.parent;
      float initialLife = creep.getInitialLife();
      float currentLife = creep.getCurrentLife();
      if (currentLife < initialLife && creep.maxLife != 0.0F) {
         float left = creep.anchor.x - 12.5F;
         float y = creep.anchor.y;
         float top = scale + y;
         // The filled part is proportional to the life left: 30 of 120 life fills 6.25 units, and
         // the second quad covers the other 18.75.
         float filled = 25.0F * (currentLife / initialLife);
         Engine.quadBatcher.createQuad(2273612, left, top, filled, 135);
         Engine.quadBatcher.createQuad(15539236, left + filled, top, 25.0F - filled, 134);
      }

   }
}
