/*
 * Holds the game event listeners and forwards wave-start, tower-placed and placement-failed events
 * to each of them, walking from the last registered listener to the first.
 */
package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;
import com.google.common.collect.Lists;

import java.util.List;

public final class GameEventDispatcher {
    public List listeners = Lists.newArrayList();

    public final void addListener(GameEventListener gameEventListener) {
        // Duplicates, as judged by equals, are rejected, so a listener registered twice is still
        // called only once per event.
        if (!this.listeners.contains(gameEventListener)) {
            this.listeners.add(gameEventListener);
        }
    }

    public final void notifyStateChanged() {
        // Delivers onWaveStarted to every listener in reverse registration order.
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener) this.listeners.get(i)).onWaveStarted();
        }
    }

    public final void notifyTick() {
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            this.listeners.get(i);
        }
    }

    public final void notifyCreepEvent(Tower tower) {
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener) this.listeners.get(i)).onTowerPlaced(tower);
        }
    }

    public final void notifyPlacementFailed(GameEventListener.TowerPlacementFailed towerPlacementFailed) {
        for (int i = this.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener) this.listeners.get(i)).onTowerPlacementFailed(towerPlacementFailed);
        }
    }
}
