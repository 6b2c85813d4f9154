/*
 * Per-player tower stats. The constructor copies the base TowerTable and scales each type and
 * level by values from ProgressStore. getStat, getPrice and getLevelCount answer from that copy,
 * and counts gives the number of levels per type. Range values are further scaled by tile size
 * whenever they are read.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.TowerAttributeType;

public final class TowerStatTable {
   private final int[] counts;
   private final float[][][] stats;

   // Copies the base table and applies the player's researched power, range and speed bonuses.
   public TowerStatTable(int[] counts) {
      this.counts = counts;
      // Works on a copy so the static base table, which CactusListener still reads, stays
      // unchanged.
      this.stats = TowerTable.copyTable();
      TowerType[] types = TowerType.values();
      int typeCount = types.length;

      for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
         TowerType type = types[typeIndex];
         int ordinal = type.ordinal();
         int levelCount = this.stats[ordinal].length;

         for(int level = 0; level < levelCount; ++level) {
            for(int index = 0; index < TowerAttribute.values().length; ++index) {
               TowerAttribute attribute = TowerAttribute.values()[index];
               float factor;
               // Attributes other than Power, Range and Speed keep their base values.
               if(!attribute.equals(TowerAttribute.Power)) {
                  if(attribute.equals(TowerAttribute.Range)) {
                     float[] rangeRow = this.stats[ordinal][level];
                     float value = rangeRow[index];
                     // Range adds 10 percent per unit of the Range value on top of a constant
                     // factor. With value 3 the factor is 0.7692308 × 1.3, about 1.0.
                     factor = 0.7692308F * (1.0F + 0.1F * ProgressStore.getTowerDamage(type, TowerAttributeType.Range));
                     rangeRow[index] = factor * value;
                  } else if(attribute.equals(TowerAttribute.Speed)) {
                     float[] speedRow = this.stats[ordinal][level];
                     float value = speedRow[index];
                     if(type == TowerType.Frost) {
                        // Frost takes the DamageOrSpeed bonus on Speed; every other type keeps its
                        // base Speed.
                        factor = 0.5F * (1.0F + 0.2F * ProgressStore.getTowerDamage(type, TowerAttributeType.DamageOrSpeed));
                     } else {
                        factor = 1.0F;
                     }

                     speedRow[index] = factor * value;
                  }
               } else {
                  float[] powerRow = this.stats[ordinal][level];
                  float value = powerRow[index];
                  if(type == TowerType.Frost) {
                     factor = 1.0F;
                  } else {
                     // Non-Frost Power is halved and then raised 20 percent per unit of
                     // DamageOrSpeed. A value of 2 gives 0.5 × 1.4 = 0.7 times base.
                     factor = 0.5F * (1.0F + 0.2F * ProgressStore.getTowerDamage(type, TowerAttributeType.DamageOrSpeed));
                  }

                  powerRow[index] = factor * value;
               }
            }
         }
      }

   }

   public final int getLevelCount(TowerType type) {
      return this.counts[type.ordinal()];
   }

   public final int getPrice(TowerType type, int level) {
      float price;
      if(level > 0) {
         // Price stats are cumulative, so a level costs the difference from the level below.
         // Cumulative 80 at level 1 and 130 at level 2 make level 2 cost 50.
         price = this.getStat(type, level, TowerAttribute.Price) - this.getStat(type, level - 1, TowerAttribute.Price);
      } else {
         price = this.getStat(type, level, TowerAttribute.Price);
      }

      return (int)price;
   }

   public final float getStat(TowerType type, int level, TowerAttribute attribute) {
      float value = this.stats[type.ordinal()][level][attribute.ordinal()];
      if(attribute.equals(TowerAttribute.Range)) {
         // Scaled by tileSize / 42 × 3 on every read, the same as TowerTable.rangeScale.
         value *= GameGlobals.playerData.tileSize / 42.0F * 3.0F;
      }

      return value;
   }
}
