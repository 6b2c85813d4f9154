/*
 * Moves a creep along its path each frame at a speed taken from its maxLife. It lerps between the
 * segment ends by the covered fraction and calls tick at every waypoint it passes.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.components.GameComponent.ComponentPhases;

public class PathMover extends GameComponent {
   public PathMover() {
      this.phase = ComponentPhases.MOVEMENT.ordinal();
   }

   public static void prepare() {
   }

   // Moves the creep along its path segments, carrying leftover distance over each reached waypoint.
   @Override
   public final void update(float delta) {
      Creep creep = (Creep)this.parent;
      float distance = 0.06518905F * delta * creep.maxLife;

      while(true) {
         Vector2 anchor = creep.anchor;
         float step = distance / creep.progress;
         if (!(creep.slowFactor + step >= 1.0F)) {
            creep.slowFactor += step;
            float t = creep.slowFactor;
            anchor.setScaled(1.0F - t, creep.departurePoint).addScaled(t, creep.destinationPoint);
            return;
         }

         // This is the distance used to finish the segment. With length 50, fraction 0.9 and
         // distance 8, it uses 5 here and carries 3 into the next segment.
         float consumed = (1.0F - creep.slowFactor) * creep.progress;
         anchor.set(creep.destinationPoint);
         // For a living creep, tick must reset slowFactor to 0, as the assertion checks. A dead
         // creep ends the loop.
         creep.tick();
         Assertions.assertFloat(!creep.isAlive() || creep.slowFactor == 0.0F, creep.slowFactor);
         if (!creep.isAlive()) {
            break;
         }

         distance -= consumed;
      }

   }
}
