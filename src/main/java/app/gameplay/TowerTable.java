/*
 * Static base stat table indexed by tower type ordinal, upgrade level and attribute ordinal, with
 * helpers to read values, scale range to the board and make a deep copy. TowerStatTable builds its
 * adjusted stats from copyTable, while getStatScaled reads the base values directly. The rows must
 * follow TowerType order and the values must follow TowerAttribute order for the ordinal lookups
 * to match.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

import java.lang.reflect.Array;

public final class TowerTable {
   /**
    * Seven types with six levels each and five values per level. copyTable copies
    * TowerType.values().length types of six levels each, so those counts must match this table.
    */
   private static final float[][][] STATS = new float[][][]{{{5.0F, 10.0F, 60.0F, 1.5F, 0.0F}, {20.0F, 22.0F, 70.0F, 3.0F, 0.0F}, {40.0F, 36.0F, 70.0F, 4.0F, 0.0F}, {80.0F, 84.0F, 70.0F, 4.0F, 0.0F}, {160.0F, 133.0F, 70.0F, 6.0F, 0.0F}, {490.0F, 315.0F, 90.0F, 9.0F, 0.0F}}, {{30.0F, Math.round(18.4F), 90.0F, 1.0F, 0.0F}, {60.0F, Math.round(40.0F), 100.0F, 1.0F, 0.0F}, {112.5F, Math.round(86.4F), 110.0F, 1.0F, 0.0F}, {202.5F, Math.round(181.76F), 120.0F, 1.0F, 0.0F}, {360.0F, Math.round(384.0F), 130.0F, 1.0F, 0.0F}, {600.0F, Math.round(768.0F), 140.0F, 1.0F, 0.0F}}, {{20.0F, 0.0F, 50.0F, 1.5F, 0.85F}, {40.0F, 0.0F, 50.0F, 1.5F, 0.8F}, {65.0F, 0.0F, 50.0F, 1.5F, 0.75F}, {100.0F, 0.0F, 50.0F, 1.5F, 0.7F}, {150.0F, 0.0F, 50.0F, 1.5F, 0.65F}, {200.0F, 0.0F, 75.0F, 1.5F, 0.6F}}, {{50.0F, 24.0F, 60.0F, 16.0F, 0.0F}, {85.0F, 48.0F, 60.0F, 16.0F, 0.0F}, {140.0F, 96.0F, 65.0F, 16.0F, 0.0F}, {230.0F, 192.0F, 70.0F, 16.0F, 0.0F}, {370.0F, 384.0F, 75.0F, 16.0F, 0.0F}, {640.0F, 576.0F, 75.0F, 24.0F, 0.0F}}, {{95.0F, 60.0F, 40.0F, 1.3F, 0.0F}, {170.0F, 120.0F, 40.0F, 1.3F, 0.07F}, {300.0F, 240.0F, 40.0F, 1.3F, 0.1F}, {500.0F, 480.0F, 40.0F, 1.3F, 0.15F}, {800.0F, 960.0F, 40.0F, 1.3F, 0.2F}, {1250.0F, 1800.0F, 40.0F, 1.6F, 0.25F}}, {{99.0F, 10.0F, 42.0F, 1.0F, 0.0F}, {200.0F, 20.0F, 42.0F, 1.0F, 0.0F}, {300.0F, 30.0F, 42.0F, 1.0F, 0.0F}, {400.0F, 40.0F, 42.0F, 1.0F, 0.0F}, {500.0F, 50.0F, 42.0F, 1.0F, 0.0F}, {600.0F, 60.0F, 42.0F, 1.0F, 0.0F}}, {{50.0F, 20.0F, 60.0F, 4.0F, 0.0F}, {80.0F, 40.0F, 60.0F, 4.0F, 0.0F}, {130.0F, 80.0F, 60.0F, 4.0F, 0.0F}, {205.0F, 160.0F, 60.0F, 4.0F, 0.0F}, {330.0F, 320.0F, 60.0F, 4.0F, 0.0F}, {640.0F, 480.0F, 60.0F, 6.0F, 0.0F}}};

   public static float rangeScale(float range) {
      // Converts a range to board units in proportion to tileSize. With tileSize 42, a range of 60
      // becomes 180.
      return GameGlobals.playerData.tileSize / 42.0F * 3.0F * range;
   }

   public static float getStat(TowerType type, int level, TowerAttribute attribute) {
      return STATS[type.ordinal()][level][attribute.ordinal()];
   }

   public static float getStatScaled(TowerType type, int level, TowerAttribute attribute) {
      float value = getStat(type, level, attribute);
      if(attribute.equals(TowerAttribute.Range)) {
         value = rangeScale(value);
      }

      return value;
   }

   public static float[][][] copyTable() {
      // Allocates the full rectangular array in one call, then copies value by value so later
      // changes to the copy never reach STATS.
      float[][][] copy = (float[][][])Array.newInstance(Float.TYPE, new int[]{TowerType.values().length, 6, STATS[0][0].length});

      for(int type = 0; type < TowerType.values().length; ++type) {
         for(int level = 0; level < 6; ++level) {
            for(int attribute = 0; attribute < STATS[type][level].length; ++attribute) {
               copy[type][level][attribute] = STATS[type][level][attribute];
            }
         }
      }

      return copy;
   }
}
