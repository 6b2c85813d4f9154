/*
 * Hit callback used by CactusTower. It damages a creep in range and, on a random roll, also
 * applies an effect to it.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;

import dk.lantevik.util.XorShiftRandom;

final class CactusListener implements HitListener {
   final CactusTower tower;

   CactusListener(CactusTower tower) {
      this.tower = tower;
   }

   @Override
   public final boolean applyHit(Creep creep) {
      boolean hit;
      if(this.tower.inRange(creep)) {
         creep.takeDamage(this.tower.getDamage(), this.tower.stats);
         // The roll is compared to the base table's Extra value for this level, so an Extra of 0.1
         // succeeds about one hit in ten.
         if(XorShiftRandom.INSTANCE.nextFloat() < TowerTable.getStatScaled(this.tower.type, this.tower.upgradeLevel, TowerAttribute.Extra)) {
            creep.applyEffects(0.0F, 3000.0F, this.tower.stats);
         }

         hit = true;
      } else {
         hit = false;
      }

      // The result tells CactusTower whether this creep counted as a hit.
      return hit;
   }
}
