/*
 * Encodes the player's shop progress as one compact string with three sections joined by ":". The
 * first gives each tower's letter followed by a letter and level for each tower upgrade kind. The
 * second gives lives and starting gold levels. The third lists letters for the boost-related
 * towers that are unlocked. The fixed arrays set the output order, and the maps supply the
 * letters.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;

import java.util.EnumMap;

public final class ShopCodec {
	
	/**
	 * This order, not the enum's order, sets where each tower appears in the first section.
	 */
	private final static TowerType[] towerOrder = new TowerType[] { TowerType.Shooter, TowerType.AntiAir, TowerType.Cactus, TowerType.Frost, TowerType.Mortar };
	private final static ShopItemTypeOther[] otherItemOrder = new ShopItemTypeOther[] { ShopItemTypeOther.LIVES, ShopItemTypeOther.STARTING_GOLD };
	private final static TowerType[] boostTowers = new TowerType[] { TowerType.AntiAir, TowerType.Cactus, TowerType.Boost };

	/**
	 * These are raw EnumMaps filled once in the static block. get returns Object, which append
	 * turns into its string form.
	 */
	private final static EnumMap boostTowerCodes = new EnumMap(TowerType.class);
	private final static EnumMap otherItemCodes = new EnumMap(ShopItemTypeOther.class);
	private final static EnumMap towerCodes = new EnumMap(TowerType.class);
	private final static EnumMap upgradeCodes = new EnumMap(ShopItemTypeTower.class);
	
	static {
		boostTowerCodes.put(TowerType.AntiAir, "a");
		boostTowerCodes.put(TowerType.Cactus, "c");
		boostTowerCodes.put(TowerType.Boost, "b");
		otherItemCodes.put(ShopItemTypeOther.LIVES, "L");
		otherItemCodes.put(ShopItemTypeOther.STARTING_GOLD, "G");
		towerCodes.put(TowerType.Shooter, "P");
		towerCodes.put(TowerType.AntiAir, "A");
		towerCodes.put(TowerType.Cactus, "C");
		towerCodes.put(TowerType.Frost, "F");
		towerCodes.put(TowerType.Mortar, "M");
		upgradeCodes.put(ShopItemTypeTower.UPGRADE_LEVEL, "l");
		upgradeCodes.put(ShopItemTypeTower.DAMAGE_OR_SPEED, "d");
		upgradeCodes.put(ShopItemTypeTower.RANGE, "r");
	}
	
	public static String encode() {
		StringBuffer buffer = new StringBuffer();
		for (TowerType towerType : towerOrder) {
			buffer.append(towerCodes.get(towerType));
			// Upgrade kinds follow the enum's declaration order, so each tower gets one
			// letter-and-level pair per ShopItemTypeTower constant.
			for (ShopItemTypeTower itemType : ShopItemTypeTower.values()) {
				buffer.append(upgradeCodes.get(itemType));
				buffer.append(ShopModel.getTowerLevel(itemType, towerType));
			}
		}
		buffer.append(":");
		// Example: lives level 3 and starting gold level 1 give "L3G1".
		for (ShopItemTypeOther itemType : otherItemOrder) {
			buffer.append(otherItemCodes.get(itemType));
			buffer.append(ShopModel.getOtherLevel(itemType));
		}
		buffer.append(":");
		// Locked towers add nothing. Example: if AntiAir and Cactus are unlocked but Boost is not,
		// this section is "ac", and it can be empty.
		for (TowerType type : boostTowers) {
			if (ProgressStore.isTowerUnlocked(type)) {
				buffer.append(boostTowerCodes.get(type));
			}
		}
		return buffer.toString();
	}

}
