/*
 * A RangeButton that stores a tower type and a level alongside its hit square; only the level has
 * a getter.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class TowerTypeButton extends RangeButton {
    private final TowerType towerType;
    private final int       level;

    public TowerTypeButton(boolean allowHold, int range, Vector2 bounds, String name, boolean useScreenSpace, TowerType towerType, int level) {
        super(allowHold, range, bounds, name, useScreenSpace);
        this.towerType = towerType;
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }
}
