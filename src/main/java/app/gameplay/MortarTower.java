/*
 * A ground-only projectile tower firing Rocket objects. pickTarget replaces the nearest-first
 * rule. Across creeps and then projectiles, it keeps the alive creep in range whose destination
 * tile has the highest board cost. A later candidate replaces the best only with a strictly higher
 * cost.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public class MortarTower extends Tower {
   static Creep[] buffer;

   public MortarTower() {
      this.projectileClass = Rocket.class;
      this.type = TowerType.Mortar;
      this.canAttack = true;
      this.canTargetAir = false;
      this.soundId = ButtonSounds.SOUND_MORTAR;
   }

   @Override
   public final TowerType getType() {
      return TowerType.Mortar;
   }

   // Picks the alive creep in range whose destination tile has the highest cost.
   @Override
   public final Creep pickTarget() {
      int projectileIndex = 0;
      CreepObjectManager creeps = GameGlobals.playerData.creeps;
      CreepObjectManager projectiles = GameGlobals.playerData.projectiles;
      // Counts come from getCount(), as in pickBest.
      int creepCount = creeps.getCount();
      int projectileCount = projectiles.getCount();
      LabyrinthBoard board = GameGlobals.playerData;
      Creep best = null;
      int creepIndex = 0;
      // Starting at zero means a creep whose cost is zero or less is never picked. If no creep
      // qualifies, the method returns null.
      int bestCost = 0;

      while(creepIndex < creepCount) {
         Creep candidate = (Creep)creeps.getObject(creepIndex);
         int cost;
         // Any failed test keeps the previous best and cost, so the assignments below leave them
         // unchanged. Cost is computed only for creeps that are alive and in range. With costs 3,
         // 5, 5 the second creep is kept, because a tie does not replace the best.
         if(!candidate.isAlive() || !this.inRange(candidate) || (cost = board.getNearbyCost(candidate.getDestinationTile())) <= bestCost) {
            cost = bestCost;
            candidate = best;
         }

         ++creepIndex;
         best = candidate;
         bestCost = cost;
      }

      // Same pass over the projectiles list, continuing from the best cost found among the creeps.
      while(projectileIndex < projectileCount) {
         Creep candidate = (Creep)projectiles.getObject(projectileIndex);
         int cost;
         if(!candidate.isAlive() || !this.inRange(candidate) || (cost = board.getNearbyCost(candidate.getDestinationTile())) <= bestCost) {
            cost = bestCost;
            candidate = best;
         }

         ++projectileIndex;
         best = candidate;
         bestCost = cost;
      }

      return best;
   }

   static {
      buffer = new Creep[8];
   }
}
