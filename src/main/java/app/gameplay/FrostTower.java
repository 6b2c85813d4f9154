/*
 * A projectile tower firing FrostPellet objects, whose damage is set from the Extra stat. It hits
 * ground and air. Target choice looks at the effects list first, then creeps, then projectiles. It
 * prefers creeps whose getEffects().getMaxRangeAt(Extra) does not exceed the attack interval.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public class FrostTower extends Tower {
   public FrostTower() {
      this.projectileClass = FrostPellet.class;
      this.type = TowerType.Frost;
      this.canAttack = true;
      this.canTargetAir = true;
      this.soundId = ButtonSounds.SOUND_FROST;
   }

   @Override
   public final void place(int tile, boolean alive) {
      super.place(tile, alive);
   }

   @Override
   final Projectile shoot(Creep creep) {
      FrostPellet pellet = (FrostPellet)super.shoot(creep);
      // super.shoot launched the pellet with getDamage; setDamage then passes it the Extra stat
      // instead.
      pellet.setDamage(this.getExtraStat());
      return pellet;
   }

   private float getExtraStat() {
      return GameGlobals.towerDefinitions.getStat(this.type, this.upgradeLevel, TowerAttribute.Extra);
   }

   @Override
   public final Creep pickTarget() {
      LabyrinthBoard board = GameGlobals.playerData;
      Creep best = this.pickBest(null, board.effects);
      // Later lists are searched only when there is no target yet, or when the current best's
      // value exceeds the attack interval. Otherwise the earlier pick is kept.
      if(best == null || best.getEffects().getMaxRangeAt(this.getExtraStat()) > this.sortByPhase()) {
         best = this.pickBest(best, board.creeps);
         if(best == null || best.getEffects().getMaxRangeAt(this.getExtraStat()) > this.sortByPhase()) {
            best = this.pickBest(best, board.projectiles);
         }
      }

      return best;
   }

   @Override
   protected final Creep closer(Creep first, Creep second) {
      if(first.isFlyingCreep() || second.isFlyingCreep()) {
         float extra = this.getExtraStat();
         float interval = this.sortByPhase();
         // Clamped at zero, so every creep at or below the interval ties and falls through to the
         // path-length comparison. For example, values 400 and 900 with interval 625 give 0 and
         // 275, so the first creep wins.
         float firstRemaining = Math.max(0.0F, first.getEffects().getMaxRangeAt(extra) - interval);
         float secondRemaining = Math.max(0.0F, second.getEffects().getMaxRangeAt(extra) - interval);
         if(firstRemaining != secondRemaining) {
            if(!(firstRemaining < secondRemaining)) {
               first = second;
            }

            return first;
         }
      }

      // With no flying creep, or equal remaining values, the base nearest-by-path rule decides.
      first = super.closer(first, second);
      return first;
   }

   @Override
   public final TowerType getType() {
      return TowerType.Frost;
   }
}
