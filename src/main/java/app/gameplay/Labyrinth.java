/*
 * Holds a width * height grid of Tile, indexed row by row as y * width + x. The constructor takes
 * three tile lists from the map, and each list sets a different flag on its tiles. A tower covers
 * the 2x2 block anchored at its top-left index. canPlaceTower checks that block, removeTower
 * clears all four of its tiles, and overlapsTower tests membership in it.
 */
package app.gameplay;

import java.util.List;

public final class Labyrinth {
    public final int width;
    public final int height;
    public final Tile[] tiles;

    public Labyrinth(final int width, final int height, final TileMap tileMap) {
        super();
        this.width = width;
        this.height = height;
        this.tiles = new Tile[width * height];
        int i = 0;
        while (i < this.tiles.length) {
            this.tiles[i] = new Tile();
            ++i;
        }
        int length;
        int[] buildableTiles;
        for (length = (buildableTiles = tileMap.getBuildableTiles()).length, i = 0; i < length; ++i) {
            this.tiles[buildableTiles[i]].markSpawn();
        }
        int[] spawnTiles;
        for (length = (spawnTiles = tileMap.getSpawnTiles()).length, i = 0; i < length; ++i) {
            this.tiles[spawnTiles[i]].markExit();
        }
        int[] goalTiles;
        for (length = (goalTiles = tileMap.getGoalTiles()).length, i = 0; i < length; ++i) {
            this.tiles[goalTiles[i]].markReserved();
        }
    }

    // A tower covers a 2x2 block whose top-left tile is n; it must lie inside the border and on free tiles.
    public final boolean canPlaceTower(final int n) {
        // For example, with width 10, n = 23 gives x = 3 and y = 2. The block needs x > 0, x + 1 <
        // width - 1, y > 0 and y + 1 < height - 1.
        final int n2 = n % this.width;
        final int n3 = n / this.width;
        boolean b = false;
        if (n2 > 0) {
            final int n4 = n2 + 1;
            if (n4 < this.width - 1 && n3 > 0 && n3 + 1 < this.height - 1) {
                b = true;
            }
        }
        boolean b2 = false;
        // The four tiles of the block are n, n + 1, n + width and n + width + 1. Any blocked one
        // rejects the placement.
        if (b && !(this.tiles[n].isBlocked() || this.tiles[n + 1].isBlocked() || this.tiles[this.width + n].isBlocked() || this.tiles[this.width + n + 1].isBlocked())) {
            b2 = true;
        }
        return b2;
    }

    /**
     * n is x and n2 is y. For example, (3, 2) with width 10 gives 23.
     */
    public final int toIndex(final int n, final int n2) {
        return this.width * n2 + n;
    }

    /**
     * Sets a single tile. removeTower calls it for each of the four tiles in the block.
     */
    final void placeTower(final Tower value, final int n) {
        this.tiles[n].setTower(value);
    }

    public final Tower removeTower(final int n) {
        final Tower tower = this.tiles[n].getTower();
        // The assertions check that all four tiles hold the same tower before any of them is
        // cleared.
        Assertions.assertMessage(tower != null, "has tower, " + tower);
        Assertions.assertMessage(this.tiles[n + 1].getTower() == tower, "pos 1, " + tower);
        Assertions.assertMessage(this.tiles[this.width + n].getTower() == tower, "pos 2, " + tower);
        Assertions.assertMessage(this.tiles[this.width + n + 1].getTower() == tower, "pos 3, " + tower);
        this.placeTower(null, n);
        this.placeTower(null, n + 1);
        this.placeTower(null, this.width + n);
        this.placeTower(null, this.width + n + 1);
        return tower;
    }

    public final boolean overlapsTower(final Tower tower, final int n) {
        // For example, a tower at 23 with width 10 covers 23, 24, 33 and 34.
        return tower.tile == n || tower.tile + 1 == n || this.width + tower.tile == n || tower.tile + this.width + 1 == n;
    }

    static void copyCreeps(final ObjectList objectList, final List list) {
        final MovingCreep[] array = (MovingCreep[]) objectList.getArray();
        // Only the first count entries are copied, because the backing array can be longer than
        // the list.
        for (int count = objectList.count(), i = 0; i < count; ++i) {
            list.add(array[i]);
        }
    }
}
