/*
 * Eases a creep across its current path segment on a decelerating curve. At the end it snaps the
 * creep to the segment end, calls tick and replaces itself with a pooled PathMover.
 */
package app.gameplay;

import android.view.animation.DecelerateInterpolator;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.components.GameComponent.ComponentPhases;

public class EaseMover extends GameComponent {
   private final float speedFactor;
   DecelerateInterpolator interpolator;

   public EaseMover() {
      this.speedFactor = 2.0F;
      this.interpolator = new DecelerateInterpolator(0.8F);
      this.phase = ComponentPhases.MOVEMENT.ordinal();
   }

   public static void prepare() {
   }

   @Override
   public final void update(float delta) {
      Creep creep = (Creep)this.parent;
      Vector2 anchor = creep.anchor;
      // slowFactor holds the linear fraction of the segment already covered. Each update adds
      // 0.06518905 × delta × 2 divided by the segment length, so delta 16 on a length of 100 adds
      // about 0.021.
      float progress = Math.min(1.0F, 0.06518905F * delta * 2.0F / creep.progress + creep.slowFactor);
      float interpolation = this.interpolator.getInterpolation(progress);
      Assertions.assertTrue(creep.slowFactor >= 0.0F && creep.slowFactor <= 1.0F);
      Assertions.assertTrue(progress >= 0.0F && progress <= 1.0F);
      Assertions.assertTrue(interpolation >= 0.0F && interpolation <= 1.0F);
      if (interpolation >= 1.0F) {
         // Segment finished: hand the creep over to regular path movement.
         anchor.set(creep.destinationPoint);
         creep.tick();
         PathMover mover = (PathMover)GameGlobals.uiRoot.acquire(PathMover.class);
         PathMover.prepare();
         creep.add(mover);
         this.removeFromParent();
      } else {
         // The linear fraction is stored here, while the anchor below uses the eased value.
         creep.slowFactor = progress;
         anchor.setScaled(1.0F - interpolation, creep.departurePoint).addScaled(interpolation, creep.destinationPoint);
      }

   }
}
