package app.gameplay;

/**
 * The layout of a map: its size, the spawn and goal tiles of each path group, and the trail that
 * ants walk. Tiles are indexed row by row, width * row + column.
 */
public interface TileMap {
    void setName(String name);

    String getName();

    int getWidth();

    int getHeight();

    int getPathCount();

    /** Spawn tiles of a path group. */
    int[] getPath(int group);

    /** Goal tiles of a path group. */
    int[] getAlternatePath(int group);

    /** First tile of the trail. */
    int getStartTile();

    /** Index of the tile at a column and row. */
    int cellCenter(int column, int row);

    /** The trail tiles in walking order; empty on a map without a trail. */
    int[] getSpecialTiles();

    /** Tiles that the occupancy marks as spawn: every spawn tile. */
    int[] getBuildableTiles();

    /** Tiles that the occupancy marks as exit: every goal tile. */
    int[] getSpawnTiles();

    /** Tiles that the occupancy reserves: the trail. */
    int[] getGoalTiles();
}
