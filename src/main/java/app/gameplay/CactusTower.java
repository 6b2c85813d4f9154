/*
 * A tower that strikes every creep in range at once through its CactusListener instead of
 * launching projectiles. scanTarget runs the listener over both the creeps and projectiles lists.
 * If anything was hit, it plays a sound, records the current time in charge and schedules the next
 * scan one attack interval later. With no hit, the next scan stays at the current time.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public class CactusTower extends Tower {
   public float charge;
   HitListener hitListener;

   public CactusTower() {
      this.hitListener = new CactusListener(this);
      this.type = TowerType.Cactus;
      this.canAttack = true;
   }

   @Override
   public final void place(int tile, boolean alive) {
      super.place(tile, alive);
      // Cleared on placement so no earlier strike time carries over.
      this.charge = 0.0F;
   }

   // Hits every creep in range at once instead of firing a projectile.
   @Override
   protected final float scanTarget(float delta) {
      HitListener listener = this.hitListener;
      CreepObjectManager[] lists = new CreepObjectManager[]{GameGlobals.playerData.creeps, GameGlobals.playerData.projectiles};
      int listCount = lists.length;
      int listIndex = 0;

      boolean hitAny;
      boolean hitInList;
      // hitAny is or-ed with each list's result as the loop advances, so one hit in either list
      // counts.
      for(hitAny = false; listIndex < listCount; hitAny = hitInList ? true : hitAny) {
         CreepObjectManager list = lists[listIndex];
         GameObject[] objects = list.getCreeps();
         int count = list.getCount();
         hitInList = false;

         for(int i = 0; i < count; ++i) {
            hitInList = listener.applyHit((Creep)objects[i]) ? true : hitInList;
         }

         ++listIndex;
      }

      if(hitAny) {
         ButtonSounds.play(ButtonSounds.SOUND_CACTUS);
         this.charge = GameGlobals.coinWallet.scaledTime;
      }

      // A hit adds sortByPhase to nextTick. No hit leaves the next scan at the current time.
      return this.computeNextTick(hitAny, false);
   }

   @Override
   public final TowerType getType() {
      return TowerType.Cactus;
   }
}
