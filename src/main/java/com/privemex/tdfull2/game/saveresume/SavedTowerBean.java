/*
 * Saves a tower's tile, type and upgrade level, and rebuilds the tower by placing one of that type
 * on that tile and upgrading it again.
 */
package com.privemex.tdfull2.game.saveresume;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

import app.gameplay.GameGlobals;
import app.gameplay.Tower;

import java.io.Serializable;

public class SavedTowerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	int towerTile;
	TowerType towerType;
	int upgradeLevel;
	public  SavedTowerBean(Tower tower) {

	 
		towerTile = tower.tile;
		towerType = tower.type;
		upgradeLevel  = tower.getUpgradeLevel();
	}

	public final void restore() {
			// SavedLabyrinthSystem.restore calls this while cash is raised to Integer.MAX_VALUE.
			Tower tower = GameGlobals.playerData
					.placeTower(towerType, towerTile);
			// A null result means placement failed, and the exception aborts the whole restore.
			if (tower == null) {
				throw new IllegalStateException("Unable to add tower from savegame");
			}

			// Upgrades are replayed one at a time: a saved level of 2 calls upgrade twice, and 0
			// calls it not at all.
			for (int i = 0; i < upgradeLevel; i++) {
				tower.upgrade();
			}
	}

}
