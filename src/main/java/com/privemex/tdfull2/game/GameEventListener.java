/*
 * Callback interface for game events such as creep leaks and kills, wave starts, and tower
 * placement, upgrade and removal.
 */
package com.privemex.tdfull2.game;

import app.gameplay.Tower;

public interface GameEventListener {


    public void onCreepLeaked();

    public void onTowerUpgraded(Tower tower);

    public void onTowerRemoved(Tower tower);

    public void onTowerPlaced(Tower tower);

    public void onWaveStarted();

    public void onCreepKilled();

    /**
     * Receives why a tower could not be placed, as one of the TowerPlacementFailed values.
     */
    public void onTowerPlacementFailed(GameEventListener.TowerPlacementFailed failInfo);

    public enum TowerPlacementFailed {
    		CREEP_BLOCKED, OCCUPIED, OUTSIDE_LABYRINTH, NOT_ENOUGH_GOLD
    	}
}
