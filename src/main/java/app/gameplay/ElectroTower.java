/*
 * A chaining tower that fires no projectiles, since shoot returns null, and spreads damage across
 * linked electro towers instead. connectNeighbours adds it to the global GroupSystem units and
 * regroups. onRemove takes its group out and regroups again. chainDamage passes a hit from tower
 * to tower within reach, using the zapped flag so each tower adds damage once until resetZap
 * clears it. drawArc draws a lightning sprite between two towers.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import java.util.ArrayList;

public class ElectroTower extends Tower {
   /**
    * Group this tower belongs to. onRemove and resetStats both read it, so it must be set before
    * they run; reset clears it.
    */
   TargetGroup chain;
   /**
    * Set once this tower has dealt its share in the current chain. resetZap must run before the
    * next chain, or this tower adds nothing.
    */
   private boolean zapped;
   /**
    * Scratch vector reused by drawArc for the direction of each arc.
    */
   Vector2 aim = new Vector2();

   public ElectroTower() {
      this.type = TowerType.Electro;
      this.canAttack = true;
      this.canTargetAir = true;
      this.soundId = ButtonSounds.SOUND_ELECTRO;
   }

   @Override
   final Projectile shoot(Creep creep) {
      return null;
   }

   @Override
   public final TowerType getType() {
      return TowerType.Electro;
   }

   @Override
   public final void connectNeighbours() {
      super.connectNeighbours();
      GroupSystem groupSystem = GameGlobals.groupSystem;
      groupSystem.units.add(this);
      groupSystem.regroup();
   }

   @Override
   public final void onRemove() {
      super.onRemove();
      GroupSystem groupSystem = GameGlobals.groupSystem;
      TargetGroup group = this.chain;
      // The group is dropped and emptied before this tower leaves units. regroup then rebuilds
      // groups from the remaining towers only.
      groupSystem.groups.remove(group);
      group.clear();
      groupSystem.units.remove(this);
      groupSystem.regroup();
   }

   public final void resetZap() {
      this.zapped = false;
   }

   // Deals this tower's share of damage and passes the hit on to every connected tower not yet zapped.
   public final float chainDamage(Creep creep, ArrayList towers, ElectroTower source, float share) {
      float damage;
      if(this.zapped) {
         damage = 0.0F;
      } else {
         // The starting tower draws no arc to itself. Every other tower draws one back to the
         // tower that passed the hit on.
         if(source != this) {
            this.drawArc(source.anchor);
         }

         // Marked before recursing so that neighbours cannot call back into this tower, which
         // would otherwise recurse without end.
         this.zapped = true;
         float interval = this.sortByPhase();
         // Damage is spread over the attack interval and scaled by share. For example, damage 40,
         // interval 625 and share 1 give 0.064.
         damage = this.getDamage() / interval * share;
         this.getStats().addDamage(damage, creep);
         // Same reach as getChainRange, compared squared to avoid square roots.
         float reach = this.getRange() + 32.0F;
         float reachSquared = reach * reach;

         for(int i = 0; i < towers.size(); ++i) {
            ElectroTower other = (ElectroTower)towers.get(i);
            if(other.anchor.distanceSquared(this.anchor) < reachSquared && other != this) {
               // Adds what the whole sub-chain dealt, so the first call returns the total for the
               // chain.
               damage += other.chainDamage(creep, towers, this, share);
            }
         }
      }

      return damage;
   }

   public final float getChainRange() {
      return this.getRange() + 32.0F;
   }

   public final void drawArc(Vector2 target) {
      Texture texture = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.lightning);
      // Stretches the texture along x so its width matches the distance between the two anchors.
      float scale = this.anchor.distance(target) / texture.widthInModel;
      Sprite bitmap = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
      bitmap.setTexture(texture);
      bitmap.setScaleXY(scale, 1.0F);
      // Origin at the left middle, so the sprite starts at this anchor and rotates about it.
      bitmap.setOrigin(0.0F, 0.5F);
      this.aim.set(this.anchor);
      this.aim.subtract(target);
      // aim points from the target to this tower; adding pi turns the sprite to face the target.
      bitmap.setRotationRadians((float)(this.aim.angle() + 3.141592653589793D));
      Engine.quadBatcher.addQuadAt(bitmap, this.anchor, 15, true);
   }

   public final void setChain(TargetGroup chain) {
      this.chain = chain;
   }

   public final TargetGroup getChain() {
      return this.chain;
   }

   @Override
   public final void resetStats() {
      super.resetStats();
      this.chain.stats.firstTick = GameGlobals.gameState.wave;
   }

   @Override
   public final void reset() {
      super.reset();
      this.chain = null;
   }
}
