/*
 * Describes one shop entry as a tower upgrade, an "other" item or an unlock. Each constructor sets
 * only the fields of its own kind and leaves the rest null, so the non-null field tells which kind
 * an instance is.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeUnlock;

public final class ShopItem {

	/**
	 * Set only together with tower, by the tower-upgrade constructor.
	 */
	public TowerType towerType;
	public ShopItemTypeTower tower;
	public ShopItemTypeOther other;
	public ShopItemTypeUnlock unlock;

	public ShopItem(ShopItemTypeTower tower, TowerType towerType) {
		super();
		this.tower = tower;
		this.towerType = towerType;
	}

	public ShopItem(ShopItemTypeOther other) {
		super();
		this.other = other;
	}

	public ShopItem(ShopItemTypeUnlock itemTypeUnlock) {
		super();
		this.unlock = itemTypeUnlock;
	}

	/**
	 * Prints all four fields, so the null ones show as "null".
	 */
	@Override
	public final String toString() {
		return "ShopItem [tower=" + towerType + ", itemTypeTower="
				+ tower + ", itemTypeOther=" + other
				+ ", itemTypeUnlock=" + unlock + "]";
	}
}
