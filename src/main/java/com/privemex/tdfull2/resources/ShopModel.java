/*
 * Prices and applies diamond purchases for a tower defense shop: unlocking towers, buying extra
 * lives and starting gold levels, and raising or lowering per-tower attribute levels. Each
 * purchase reads the current level from ProgressStore, checks it against the level cap and the
 * DiamondInventory balance, charges through spendDiamonds, and then writes the new level back to
 * ProgressStore. Costs are looked up in DifficultyCurves tables indexed by the ordinals of the
 * nested enums, so their declaration order decides which price each item reads. Downgrades follow
 * the same path in reverse, refunding the cost of the level being removed. getTotalSpent
 * recomputes the total spend from the stored levels.
 */
package com.privemex.tdfull2.resources;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

import app.gameplay.Assertions;
import app.gameplay.ButtonSounds;
import app.gameplay.DiamondInventory;
import app.gameplay.DifficultyCurves;
import app.gameplay.PreferenceStores;
import app.gameplay.ProgressStore;

/**
 * Helper responsible for selling and downgrading attributes.
 */
public final class ShopModel {

    /**
     * Fails without charging when the tower is already unlocked or the balance is below the price;
     * getUnlockCost throws, before any check runs, for tower types that have no unlock entry.
     */
    public static boolean unlockTower(TowerType tt) {
        int cost = getUnlockCost(tt);
        if (ProgressStore.isTowerUnlocked(tt) || cost > DiamondInventory.getDiamonds()) {
            return false;
        }
        // The cost is passed negated because spendDiamonds adds its argument to the balance; a
        // cost of 300 removes 300 diamonds and adds 300 to the spent counter.
        spendDiamonds(-cost);
        ProgressStore.setTowerUnlocked(tt, true);
        return true;
    }

    public static boolean buyOtherItem(ShopItemTypeOther item, int newValue) {
        // Requires a target above the current level and no higher than the cap, priced at the cost
        // of that target level; setOtherLevel also asserts a single step, so newValue should be
        // the current level plus one.
        if (getOtherLevel(item) < newValue && newValue <= getOtherMaxLevel(item)
                && getOtherCost(item, newValue) <= DiamondInventory.getDiamonds()) {
            spendDiamonds(-getOtherCost(item, newValue));
            setOtherLevel(item, newValue);
            ButtonSounds.play(ButtonSounds.purchaseSound);
            return true;
        }
        return false;
    }

    /**
     * Signed amount: a negative v is a purchase, lowering the balance and raising the stored
     * DIAMONDS_SPENT_PREFS_KEY total by the same amount; a positive v is a refund and lowers that
     * total.
     */
    public static void spendDiamonds(int v) {
        DiamondInventory.addDiamonds(v);
        PreferenceStores.getDefaultStore().addInt("DIAMONDS_SPENT_PREFS_KEY", -v);
    }

    /**
     * Lives and starting gold keep their levels in ProgressStore; UNLOCK has no level and throws.
     */
    public static int getOtherLevel(ShopItemTypeOther item) {
        int level = -1;
        switch (item) {
        case LIVES:
            level = ProgressStore.getLives();
            break;
        case STARTING_GOLD:
            level = ProgressStore.getGold();
            break;
        case UNLOCK:
            throw new IllegalArgumentException("unlock");
        }
        return level;
    }

    /**
     * Turns a level into the in-game value shown to the player: lives level 3 reads "13", and
     * starting-gold level 2 reads "25" (2 * 5 + 15).
     */
    public static String getOtherValueLabel(ShopItemTypeOther item, int level) {
        String label = "";
        switch (item) {
        case LIVES:
            label += (level + 10);
            break;
        case STARTING_GOLD:
            label += (level * 5 + 15);
            break;
        case UNLOCK:
            throw new IllegalArgumentException("unlock");
        }
        return label;
    }

    /**
     * Highest purchasable level per item; getOtherCost prices any level above this cap at
     * Integer.MAX_VALUE.
     */
    public static int getOtherMaxLevel(ShopItemTypeOther item) {
        int max = -1;
        switch (item) {
        case LIVES:
            max = 10;
            break;
        case STARTING_GOLD:
            max = 15;
            break;
        case UNLOCK:
            max = 1;
            break;
        }
        return max;
    }

    public static void setOtherLevel(ShopItemTypeOther item, int newValue) {
        // Asserted preconditions: the new level differs from the current one by exactly one and
        // does not exceed the cap.
        Assertions.assertTrue(getOtherLevel(item) + 1 == newValue || getOtherLevel(item) - 1 == newValue);
        Assertions.assertTrue(newValue <= getOtherMaxLevel(item));
        switch (item) {
        case LIVES:
            ProgressStore.setLives(newValue);
            break;
        case STARTING_GOLD:
            ProgressStore.setGold(newValue);
            break;
        case UNLOCK:
            throw new IllegalArgumentException("unlock");
        }
    }

    /**
     * buys an upgrade
     * 
     * @param item
     *            the attribute to be updated
     * @param tt
     *            the tower type
     * @param newValue
     *            the new value
     * @return true if the upgrade was purchased, false if it was not (either error or not possible)
     */

    public static boolean upgradeTower(ShopItemTypeTower item, TowerType tt, int newValue) {
        // The cap comes from ProgressStore.getAttributeLimit and depends only on the attribute,
        // not the tower; raising range from 2 to 3 costs the level-3 table entry.
        int oldVal = getTowerLevel(item, tt);
        if (oldVal < newValue && newValue <= ProgressStore.getAttributeLimit(getAttributeType(item))
                && getTowerUpgradeCost(item, tt, newValue) <= DiamondInventory.getDiamonds()) {
            spendDiamonds(-getTowerUpgradeCost(item, tt, newValue));
            setTowerLevel(item, tt, newValue);
            return true;
        }
        return false;
    }

    /**
     * downgrades an upgrade
     * 
     * @param item
     *            the attribute to downgrade
     * @param tt
     *            the tower type
     */

    public static boolean downgradeTower(ShopItemTypeTower item, TowerType tt) {
        // A null item skips the attribute path and goes straight to re-locking. When the level is
        // above zero, the refund is the price of the current level, which is what upgradeTower
        // charged to reach it; level 3 refunds the level-3 cost and drops to 2.
        int currentLevel = item != null ? getTowerLevel(item, tt) : 0;
        if (currentLevel > 0) {
            spendDiamonds(getTowerUpgradeCost(item, tt, currentLevel));
            setTowerLevel(item, tt, currentLevel - 1);
        } else if ((tt == TowerType.Boost || tt == TowerType.Cactus || tt == TowerType.AntiAir)
                && ProgressStore.isTowerUnlocked(tt)) {
            // Only Boost, Cactus and AntiAir can be re-locked, and only once the attribute level
            // is zero; the full unlock price is refunded.
            ProgressStore.setTowerUnlocked(tt, false);
            spendDiamonds(getUnlockCost(tt));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every attribute level, not only damage, is read through getTowerDamage, keyed by the mapped
     * TowerAttributeType.
     */
    public static int getTowerLevel(ShopItemTypeTower item, TowerType tt) {
        return ProgressStore.getTowerDamage(tt, getAttributeType(item));
    }

    private static void setTowerLevel(ShopItemTypeTower item, TowerType tt, int newValue) {
        Assertions.assertTrue(getTowerLevel(item, tt) + 1 == newValue || getTowerLevel(item, tt) - 1 == newValue);
        ProgressStore.setTowerDamage(tt, newValue, getAttributeType(item));
    }

    /**
     * Percent labels grow by 20 per level for damage or speed and by 10 per level for range, so
     * level 3 shows "60%" and "30%"; the upgrade level is shown plus three, so level 1 reads "4".
     */
    public static String getTowerValueLabel(ShopItemTypeTower item, int level) {
        String label;
        switch (item) {
        case DAMAGE_OR_SPEED:
            label = (level * 20) + "%";
            break;
        case RANGE:
            label = (level * 10) + "%";
            break;
        case UPGRADE_LEVEL:
            label = (level + 2 + 1) + "";
            break;

        default:
            throw new IllegalStateException("" + item);

        }
        return label;
    }

    /**
     * Only Boost, AntiAir, Cactus and Electro have unlock prices; Mortar, Frost, Shooter and any
     * other type throw. The price is stored in the UNLOCK row of fixedTable, at the column given
     * by the matching ShopItemTypeUnlock ordinal.
     */
    public static int getUnlockCost(TowerType tt) {
        DifficultyCurves.initialize();
        ShopItemTypeUnlock sitechit;
        switch (tt) {
        case Boost:
            sitechit = ShopItemTypeUnlock.BOOST;
            break;
        case AntiAir:
            sitechit = ShopItemTypeUnlock.ANTI_AIR;
            break;
        case Cactus:
            sitechit = ShopItemTypeUnlock.CACTUS;
            break;

        case Mortar:
        case Frost:
        case Shooter:
        default:
            throw new IllegalStateException("" + tt);
        case Electro:
            sitechit = ShopItemTypeUnlock.ELECTRO;
            break;
        }
        return DifficultyCurves.fixedTable[ShopItemTypeOther.UNLOCK.ordinal()][sitechit.ordinal()];
    }

    public static int getOtherCost(ShopItemTypeOther item, int level) {
        DifficultyCurves.initialize();
        // Levels are one-based, so level 1 reads column 0 of the item's row; a level above
        // getOtherMaxLevel returns Integer.MAX_VALUE without reading the array.
        return level <= getOtherMaxLevel(item) ? DifficultyCurves.fixedTable[item.ordinal()][level - 1]
                : Integer.MAX_VALUE;
    }

    public static int getTowerUpgradeCost(ShopItemTypeTower item, TowerType tt, int level) {
        DifficultyCurves.initialize();
        ShopTower shopTower;
        // Boost and Electro have no upgrade table and throw; the other five tower types map to a
        // ShopTower whose ordinal is the first index into levelTables.
        switch (tt) {
        case Shooter:
            shopTower = ShopTower.PELLET;
            break;
        case Mortar:
            shopTower = ShopTower.ROCKET;
            break;
        case Frost:
            shopTower = ShopTower.FROST;
            break;
        case AntiAir:
            shopTower = ShopTower.ANTI_AIR;
            break;
        case Cactus:
            shopTower = ShopTower.CACTUS;
            break;
        default:
            throw new IllegalStateException("" + tt);
        }
        // Indexed as [tower][attribute][level - 1]; a level above the attribute limit is priced at
        // Integer.MAX_VALUE.
        return level <= ProgressStore.getAttributeLimit(getAttributeType(item)) ? DifficultyCurves.levelTables[shopTower
                .ordinal()][item.ordinal()][level - 1] : Integer.MAX_VALUE;
    }

    public static TowerAttributeType getAttributeType(ShopItemTypeTower item) {
        TowerAttributeType attr;
        switch (item) {
        case DAMAGE_OR_SPEED:
            attr = TowerAttributeType.DamageOrSpeed;
            break;
        case RANGE:
            attr = TowerAttributeType.Range;
            break;
        case UPGRADE_LEVEL:
            attr = TowerAttributeType.UpgradeLevel;
            break;
        default:
            throw new IllegalStateException("" + item);
        }
        return attr;
    }

    /**
     * Inverse of the tower-to-unlock mapping in getUnlockCost.
     */
    public static TowerType getTowerForUnlock(ShopItemTypeUnlock item) {
        TowerType tt = null;
        switch (item) {
        case BOOST:
            tt = TowerType.Boost;
            break;
        case ANTI_AIR:
            tt = TowerType.AntiAir;
            break;
        case CACTUS:
            tt = TowerType.Cactus;
            break;
        case ELECTRO:
            tt = TowerType.Electro;
            break;
        }
        return tt;
    }

    /**
     * Rebuilds the total spend from stored progress, not from the spent counter. It adds every
     * upgrade level from 1 up to the current one for five tower types, every bought lives and gold
     * level, and the unlock price of AntiAir, Cactus and Boost when unlocked. Boost is left out of
     * the upgrade loop because getTowerUpgradeCost throws for it. Shooter at damage level 2 adds
     * both the level-1 and the level-2 costs.
     */
    public static int getTotalSpent() {
        float cash = 0;
        for (ShopItemTypeTower att : ShopItemTypeTower.values()) {
            for (TowerType t : new TowerType[] { TowerType.Shooter, TowerType.AntiAir, TowerType.Cactus,
                    TowerType.Frost, TowerType.Mortar }) {
                for (int i = 1; i <= getTowerLevel(att, t); i++) {
                    cash += getTowerUpgradeCost(att, t, i);
                }
            }
        }
        for (ShopItemTypeOther oth : new ShopItemTypeOther[] { ShopItemTypeOther.LIVES,
                ShopItemTypeOther.STARTING_GOLD }) {
            for (int i = 1; i <= getOtherLevel(oth); i++) {
                cash += getOtherCost(oth, i);
            }
        }
        for (TowerType t : new TowerType[] { TowerType.AntiAir, TowerType.Cactus, TowerType.Boost }) {
            if (ProgressStore.isTowerUnlocked(t)) {
                cash += getUnlockCost(t);
            }
        }
        return (int) cash;
    }

    /**
     * Declaration order is the row index into DifficultyCurves.fixedTable, with UNLOCK as row 2;
     * reordering changes which prices are read.
     */
    public static enum ShopItemTypeOther {
        LIVES, STARTING_GOLD, UNLOCK
    }

    /**
     * The ordinal is the second index into DifficultyCurves.levelTables.
     */
    public static enum ShopItemTypeTower {
        DAMAGE_OR_SPEED, RANGE, UPGRADE_LEVEL
    }

    /**
     * The ordinal is the first index into levelTables; this order does not follow TowerType.
     */
    public enum ShopTower {
        PELLET, ROCKET, FROST, ANTI_AIR, CACTUS
    }

    /**
     * The ordinal is the column within the UNLOCK row of fixedTable.
     */
    public enum ShopItemTypeUnlock {
        ANTI_AIR, CACTUS, BOOST, ELECTRO
    }
}
