/*
 * A snapshot of a tower taken when an action is recorded: tile, type, upgrade count and creation
 * marker. Undo uses it to find the tower again or rebuild it.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.buttons.ClearButtonHandler;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class ClearHistoryEntry {
    final ClearButtonHandler.Action action;
    final int count;
    final int towerId;
    final TowerType towerType;
    final int level;

    ClearHistoryEntry(Tower tower, ClearButtonHandler.Action action) {
        this.action = action;
        // Read at record time, so a REMOVED undo can repeat this many upgrades.
        this.count = tower.getUpgradeLevel();
        this.towerId = tower.tile;
        this.towerType = tower.getType();
        this.level = tower.getCreatedAt();
    }
}
