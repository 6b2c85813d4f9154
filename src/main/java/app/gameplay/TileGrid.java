/*
 * Converts column and row points into flat tile indices once, at construction, and then serves
 * fixed arrays to the TileMap getters. Spawn and goal points stay in their groups for the
 * per-group queries and are also merged, without duplicates, into flat sets. The trail and the
 * blocked tiles are merged into one reserved set. The mapping of getters to arrays below decides
 * what each query returns.
 */
package app.gameplay;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A TileMap built from groups of spawn and goal points, an optional trail and the bridges that
 * were cut out of it.
 */
public final class TileGrid implements TileMap {
    private final int width;
    private final int height;
    private final int[][] spawnGroups;
    private final int[][] goalGroups;
    private final int[] reserved;
    private final int[] trail;
    private final int[] allSpawns;
    private final int[] allGoals;
    private String name;

    /**
     * blocked lists extra tiles that take no tower, or is null. Bridges were cut out of the trail
     * and stay ordinary tiles.
     */
    public TileGrid(int width, int height, Point[][] spawnGroups, Point[][] goalGroups, Point[] blocked, Point[] trail, Point[] bridges) {
        // width must be assigned before any toTiles call, because cellCenter reads it.
        this.width = width;
        this.height = height;
        this.spawnGroups = new int[spawnGroups.length][];
        for (int i = 0; i < spawnGroups.length; ++i) {
            this.spawnGroups[i] = this.toTiles(spawnGroups[i]);
        }
        this.goalGroups = new int[goalGroups.length][];
        for (int i = 0; i < goalGroups.length; ++i) {
            this.goalGroups[i] = this.toTiles(goalGroups[i]);
        }
        this.trail = this.toTiles(trail);
        this.allSpawns = union(this.spawnGroups);
        this.allGoals = union(this.goalGroups);
        this.reserved = union(new int[][] { this.trail, this.toTiles(blocked) });
    }

    private int[] toTiles(Point[] points) {
        // A null array, such as a missing blocked list or trail, becomes an empty array rather
        // than an error.
        if (points == null) {
            return new int[0];
        }
        int[] tiles = new int[points.length];
        for (int i = 0; i < points.length; ++i) {
            tiles[i] = this.cellCenter(points[i].x, points[i].y);
        }
        return tiles;
    }

    private static int[] union(int[][] groups) {
        // The LinkedHashSet drops repeated tiles and keeps first-seen order, so groups {5, 7} and
        // {7, 9} give {5, 7, 9}.
        Set<Integer> tiles = new LinkedHashSet<Integer>();
        for (int[] group : groups) {
            for (int tile : group) {
                tiles.add(Integer.valueOf(tile));
            }
        }
        int[] result = new int[tiles.size()];
        int i = 0;
        for (Integer tile : tiles) {
            result[i++] = tile.intValue();
        }
        return result;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getPathCount() {
        return this.spawnGroups.length;
    }

    @Override
    public final int[] getPath(int group) {
        return this.spawnGroups[group];
    }

    @Override
    public final int[] getAlternatePath(int group) {
        return this.goalGroups[group];
    }

    @Override
    public final int getStartTile() {
        // Needs a non-empty trail; with an empty one this index throws
        // ArrayIndexOutOfBoundsException.
        return this.trail[0];
    }

    @Override
    public final int cellCenter(int column, int row) {
        // Row-major index: with width 10, column 3 and row 2 give 10 * 2 + 3 = 23.
        return this.width * row + column;
    }

    @Override
    public final int[] getSpecialTiles() {
        return this.trail;
    }

    @Override
    public final int[] getBuildableTiles() {
        // Returns the union of all spawn groups.
        return this.allSpawns;
    }

    @Override
    public final int[] getSpawnTiles() {
        // Returns the union of all goal groups.
        return this.allGoals;
    }

    @Override
    public final int[] getGoalTiles() {
        // Returns the trail followed by the blocked tiles.
        return this.reserved;
    }
}
