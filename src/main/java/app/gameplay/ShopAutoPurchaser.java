/*
 * Simulates progress up to a chosen difficulty. onSelected resets all progress, records stars for
 * each difficulty up to the selected index and credits diamonds. It then keeps buying the
 * affordable shop item with the lowest weighted cost until no purchase goes through, and finally
 * rebuilds the shop menu of the held activity.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.shop.ShopActivity;

public final class ShopAutoPurchaser
        implements ProgressCallback
{

	final ShopActivity activity;

	public ShopAutoPurchaser(ShopActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSelected(int max)
	{
		ProgressStore.resetProgress();
		// max is an inclusive index, capped at the last wave.
		int count = Math.min(max + 1, ScenarioCatalog.totalWaves);
		int diamondTotal = 0;

		for (int i = 0; i < count; i++)
		{
			LevelInfo level = ScenarioCreepTable.getDifficulty(i);
			// Only difficulties that raise a scenario's stored stars add their tower strength to
			// the diamond total.
			if (ScenarioLevels.getStars(level.scenarioType) < level.level)
			{
				ScenarioLevels.setStars(level.scenarioType, level.level);

				diamondTotal += WaveStrength.towerStrength(i);
			}
		}

		if (max == ScenarioCatalog.totalWaves - 1)
		{
			// Bonus for the last difficulty
			diamondTotal += 10000;
		}

		DiamondInventory.addDiamonds(diamondTotal);

		// Buy upgrades while the cheapest weighted item is affordable
		do
		{
			boolean anyPurchase = false;

			int diamonds = DiamondInventory.getDiamonds();
			int bestCost = Integer.MAX_VALUE;
			ShopItem best = null;

			ShopModel.ShopItemTypeOther[] otherItems = new ShopModel.ShopItemTypeOther[]{ShopModel.ShopItemTypeOther.LIVES,
					ShopModel.ShopItemTypeOther.STARTING_GOLD};
			for (ShopModel.ShopItemTypeOther u : otherItems)
			{
				float value = u == ShopModel.ShopItemTypeOther.LIVES ? 2.5f : 1.5f;
				int level = ShopModel.getOtherLevel(u);
				int cost = ShopModel.getOtherCost(u, level + 1);
				float weightedCost = value * cost;
				// Affordability uses the raw cost but ranking uses the weighted one, so lives at
				// cost 100 rank as 250 and lose to an unlock costing 200.
				if (cost <= diamonds && weightedCost < bestCost)
				{
					bestCost = (int)weightedCost;
					best = new ShopItem(u);
				}
			}

			for (ShopModel.ShopItemTypeUnlock tower : ShopModel.ShopItemTypeUnlock.values())
			{
				TowerType type = ShopModel.getTowerForUnlock(tower);
				if (!ProgressStore.isTowerUnlocked(type))
				{
					int cost = ShopModel.getUnlockCost(type);
					if (cost <= diamonds && cost < bestCost)
					{
						bestCost = cost;
						best = new ShopItem(tower);
					}
				}
			}

			// Upgrade cost is scaled by valueMap at the shop tower's ordinal and unlockValues at
			// the item type's ordinal; a cost of 100 at ordinals 2 and 0 ranks as 2.0 × 0.8 × 100
			// = 160. Ties keep the earlier candidate.
			float[] unlockValues = new float[]{0.8f, 1.0f, 0.5f};
			float[] valueMap = new float[]{0.8f, 1.1f, 2.0f, 1.2f, 1.0f};
			for (ShopModel.ShopTower tower : ShopModel.ShopTower.values())
			{
				TowerType towerType = null;
				switch (tower)
				{
					case PELLET:
						towerType = TowerType.Shooter;
						break;
					case ROCKET:
						towerType = TowerType.Mortar;
						break;
					case FROST:
						towerType = TowerType.Frost;
						break;
					case ANTI_AIR:
						towerType = TowerType.AntiAir;
						break;
					case CACTUS:
						towerType = TowerType.Cactus;
						break;
					default:
						throw new IllegalStateException("" + tower);
				}

				if (ProgressStore.isTowerUnlocked(towerType))
				{
					for (ShopModel.ShopItemTypeTower item : ShopModel.ShopItemTypeTower.values())
					{
						int end = ShopModel.getTowerLevel(item, towerType);
						int cost = ShopModel.getTowerUpgradeCost(item, towerType, end + 1);
						int value = (int)(valueMap[tower.ordinal()] * unlockValues[item.ordinal()] * cost);
						if (cost <= diamonds && value < bestCost)
						{
							bestCost = value;
							best = new ShopItem(item, towerType);
						}
					}
				}


			}

			// The chosen item is bought at its current level plus one; a ShopItem with neither
			// tower nor other set is an unlock.
			if (best != null)
			{
				if (best.tower != null)
				{
					int end = ShopModel.getTowerLevel(best.tower, best.towerType);
					anyPurchase = ShopModel.upgradeTower(best.tower, best.towerType, end + 1);
				}
				else if (best.other != null)
				{
					int end = ShopModel.getOtherLevel(best.other);
					anyPurchase = ShopModel.buyOtherItem(best.other, end + 1);
				} else
				{
					anyPurchase = ShopModel.unlockTower(ShopModel.getTowerForUnlock(best.unlock));
				}
			}

			// The loop ends when nothing is affordable or the shop call reports no purchase.
			if (!anyPurchase) break;
		} while (true);

		activity.shopView.populateMenu();
	}

}
