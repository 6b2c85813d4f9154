/*
 * Implements every GameEventListener callback as an empty method, so a subclass overrides only the
 * events it needs and silently ignores the rest.
 */
package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;

public class GameEventListenerAdapter
        implements GameEventListener {
    @Override
    public void onWaveStarted() {
    }

    @Override
    public void onTowerUpgraded(Tower tower) {
    }

    @Override
    public void onTowerPlaced(Tower tower) {
    }

    @Override
    public void onTowerRemoved(Tower tower) {
    }

    @Override
    public void onCreepKilled() {
    }

    @Override
    public void onCreepLeaked() {
    }

    @Override
    public void onTowerPlacementFailed(GameEventListener.TowerPlacementFailed towerPlacementFailed) {
    }
}
