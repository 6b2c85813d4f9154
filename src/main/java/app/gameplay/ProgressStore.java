/*
 * Static accessors over the default preference store for lives, gold, tower attribute levels and
 * tower unlock flags. Attribute keys join a prefix, the attribute and the tower type, in that
 * order in both setter and getter. Reads are clamped to each attribute's limit, and resetProgress
 * clears all of it along with diamonds and stars.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.TowerAttributeType;

public final class ProgressStore
{

    public static int getLives()
    {
        return PreferenceStores.getDefaultStore().getIntOrZero("prefKeyLives");
    }

    public static void setLives(final int lives)
    {
        PreferenceStores.getDefaultStore().putInt("prefKeyLives", lives);
    }

    public static int getGold()
    {
        return PreferenceStores.getDefaultStore().getIntOrZero("prefKeyGold");
    }

    public static void setGold(int gold)
    {
        PreferenceStores.getDefaultStore().putInt("prefKeyGold", gold);
    }

    public static void setTowerDamage(TowerType type, int i, TowerAttributeType attribute)
    {
        PreferenceStores.getDefaultStore().putInt("prefKeyTowerDamage" + attribute + type, i);
    }

    public static int getTowerDamage(TowerType type, TowerAttributeType attribute)
    {
        int maxLimit = getAttributeLimit(attribute);
        // Electro and Boost always report the full limit, whatever is stored.
        return MathUtils.clamp(type == TowerType.Electro || type == TowerType.Boost ? maxLimit : PreferenceStores.getDefaultStore().getIntOrZero("prefKeyTowerDamage" + attribute + type), 0, maxLimit);
    }

    public static int getMaxTowerLevel(TowerType type)
    {
        // With the UpgradeLevel limit of 3 this ranges from 2 to 5.
        return 2 + getTowerDamage(type, TowerAttributeType.UpgradeLevel);
    }

    public static boolean isTowerUnlocked(TowerType type)
    {
        // Shooter, Mortar and Frost count as unlocked even when their stored flag is false, so
        // resetting progress leaves them available.
        return type == TowerType.Shooter || type == TowerType.Mortar || type == TowerType.Frost || PreferenceStores.getDefaultStore().getBoolean("prefKeyTowerUnlocked" + type);
    }

    public static void setTowerUnlocked(TowerType type, boolean unlocked)
    {
        PreferenceStores.getDefaultStore().putBoolean("prefKeyTowerUnlocked" + type, unlocked);
    }

    public static void resetProgress()
    {
        for (int i = 0; i < TowerType.values().length; ++i)
        {
            for (int j = 0; j < TowerAttributeType.values().length; ++j)
            {
                ProgressStore.setTowerDamage(TowerType.values()[i], 0, TowerAttributeType.values()[j]);
            }
            ProgressStore.setTowerUnlocked(TowerType.values()[i], false);
        }
        ProgressStore.setGold(0);
        ProgressStore.setLives(0);
        PreferenceStores.getDefaultStore().putInt("PREF_KEY_DIAMOND_INVENTORY", 0);
        ScenarioLevels.resetStars();
        PreferenceStores.getDefaultStore().remove("DIAMONDS_SPENT_PREFS_KEY");
    }

    public static int getAttributeLimit(TowerAttributeType type)
    {
        // Any other attribute throws, and so does getTowerDamage for it.
        switch (type)
        {
            case DamageOrSpeed: return 5;
            case Range:         return 3;
            case UpgradeLevel:  return 3;
            default:            throw new RuntimeException("errr: " + type);
        }
    }
}
