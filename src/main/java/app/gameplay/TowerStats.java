/*
 * Rolling damage totals over the last five waves, kept in two five-slot ring buffers indexed by
 * wave modulo 5: one for all damage and one for damage to bosses. Both addDamage and sumWindow
 * first call advanceWindow so stale slots are zeroed. reset clears every slot and starts the
 * window at the current wave.
 */
package app.gameplay;

public final class TowerStats {
   int lastTick;
   public int firstTick;
   public float[] totals = new float[5];
   public float[] specialTotals = new float[5];

   public final void addDamage(float damage, Creep creep) {
      int tick = this.advanceWindow();
      // Wave 7 lands in slot 2, which it shares with wave 2; advanceWindow has already zeroed that
      // slot.
      int slot = tick % 5;
      this.totals[slot] += damage;
      if(creep.isBoss) {
         this.specialTotals[slot] += damage;
      }

   }

   // Clears the ring-buffer slots of the ticks passed since the last call.
   private int advanceWindow() {
      int tick = GameGlobals.gameState.getWave();
      int previous = this.lastTick;
      if(previous != tick) {
         // If more than five waves have passed, slots are cleared more than once, which still
         // leaves all five at zero.
         for(int i = previous + 1; i <= tick; ++i) {
            this.totals[i % 5] = 0.0F;
            this.specialTotals[i % 5] = 0.0F;
         }

         this.lastTick = tick;
      }

      return tick;
   }

   public final float sumWindow(boolean special) {
      int tick = this.advanceWindow();
      float sum = 0.0F;
      float[] values;
      if(special) {
         values = this.specialTotals;
      } else {
         values = this.totals;
      }

      // firstTick keeps the sum from counting waves before placement or the last reset. For
      // example, firstTick 3 at wave 9 sums waves 5 to 9.
      for(int i = Math.max(this.firstTick, this.lastTick - 5 + 1); i <= tick; ++i) {
         sum += values[i % 5];
      }

      return sum;
   }

   public final void reset() {
      for(int i = 0; i < 5; ++i) {
         this.totals[i] = 0.0F;
         this.specialTotals[i] = 0.0F;
      }

      this.firstTick = GameGlobals.gameState.getWave();
      this.lastTick = this.firstTick;
   }
}
