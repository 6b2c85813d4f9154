package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

/**
 * The board of a level: the tile map, which tiles hold towers and creeps, the flow that ground
 * creeps follow, the creeps in their three managers and the towers. Tiles are tileSize wide, and
 * tile (column, row) covers [column, column + 1) x [row, row + 1) times tileSize.
 */
public final class LabyrinthBoard extends ObjectManager {
    public final float tileSize;
    public final float pixelWidth;
    public final float pixelHeight;
    /** Half the side of a tower's 2x2 square, the area in which a tap selects it. */
    public final float towerRange;
    /** How far a dragged tower is held away from the finger. */
    public final float fingerOffset;
    public final TileMap grid;
    public final Labyrinth occupancy;
    public final FlowField flowField;
    /** Ground creeps. */
    public final CreepObjectManager creeps;
    /** Creeps walking the trail. */
    public final CreepObjectManager projectiles;
    /** Creeps in the air. */
    public final CreepObjectManager effects;
    public final PlainGameObject towers;
    /** The trail tiles in walking order. */
    public final int[] pathOrder;
    /** Position of each tile in pathOrder, or -1 off the trail. */
    public final int[] indexByTile;

    public LabyrinthBoard(TileMap tileMap, float viewHeight) {
        this.grid = tileMap;
        int width = tileMap.getWidth();
        int height = tileMap.getHeight();
        this.tileSize = viewHeight / height;
        this.pixelWidth = width * this.tileSize;
        this.pixelHeight = height * this.tileSize;
        this.towerRange = this.tileSize;
        this.fingerOffset = this.tileSize;
        this.occupancy = new Labyrinth(width, height, tileMap);
        this.flowField = new FlowField(this.occupancy, tileMap);
        this.pathOrder = tileMap.getSpecialTiles();
        this.indexByTile = new int[width * height];
        java.util.Arrays.fill(this.indexByTile, -1);
        for (int i = 0; i < this.pathOrder.length; ++i) {
            this.indexByTile[this.pathOrder[i]] = i;
        }
        this.creeps = new CreepObjectManager(true, true);
        this.projectiles = new CreepObjectManager(true, true);
        this.effects = new CreepObjectManager(true, true);
        this.towers = new PlainGameObject();
        this.add(this.towers);
        this.add(this.creeps);
        this.add(this.projectiles);
        this.add(this.effects);
    }

    /**
     * Kept for the save-game restore, which calls it after each creep; there is nothing to set up.
     */
    public static void init() {
    }

    public static boolean canAfford(TowerType type) {
        return GameGlobals.gameState.getCash() >= GameGlobals.towerDefinitions.getPrice(type, 0);
    }

    /** Puts a creep into the manager for the way it moves. */
    public final void addEntity(Creep creep) {
        if (creep instanceof AntCreep) {
            this.projectiles.add(creep);
        } else if (creep.isFlyingCreep()) {
            this.effects.add(creep);
        } else {
            this.creeps.add(creep);
        }
    }

    public final void addEntityAt(int tile, MovingCreep creep) {
        this.occupancy.tiles[tile].addCreep(creep);
    }

    public final void removeEntityAt(int tile, MovingCreep creep) {
        this.occupancy.tiles[tile].removeCreep(creep);
    }

    /** The centre of a tile. */
    public final Vector2 tileCenter(int tile, Vector2 out) {
        int width = this.occupancy.width;
        out.set((tile % width + 0.5f) * this.tileSize, (tile / width + 0.5f) * this.tileSize);
        return out;
    }

    /** The tile under a point; a point off the board gives the nearest border tile. */
    public final int tileAt(Vector2 point) {
        int column = MathUtils.clamp((int) Math.floor(point.x / this.tileSize), 0, this.occupancy.width - 1);
        int row = MathUtils.clamp((int) Math.floor(point.y / this.tileSize), 0, this.occupancy.height - 1);
        return this.occupancy.toIndex(column, row);
    }

    public final boolean containsPoint(Vector2 point) {
        return point.x >= 0.0f && point.y >= 0.0f && point.x < this.pixelWidth && point.y < this.pixelHeight;
    }

    /** Where a tower whose top-left tile is the given one stands: the corner its four tiles share. */
    public final Vector2 placeAt(int tile, Vector2 out) {
        int width = this.occupancy.width;
        out.set((tile % width + 1) * this.tileSize, (tile / width + 1) * this.tileSize);
        return out;
    }

    /**
     * The way a creep entering at the tile moves: into the board on a border tile, else along the
     * flow of the first group that reaches a goal from it.
     */
    public final Vector2 flowDirection(int tile, Vector2 out) {
        if (this.borderNormal(tile, out)) {
            out.scale(-1.0f);
            return out;
        }
        for (int group = 0; group < this.flowField.flows.length; ++group) {
            int next = this.flowField.flows[group].nextTile(tile);
            if (next != -1) {
                Vector2 from = this.tileCenter(tile, new Vector2());
                return this.tileCenter(next, out).subtract(from).normalize();
            }
        }
        out.set(1.0f, 0.0f);
        return out;
    }

    /** The way out of the board at a tile on its border; elsewhere towards the nearest edge. */
    public final Vector2 exitDirection(int tile, Vector2 out) {
        if (!this.borderNormal(tile, out)) {
            int width = this.occupancy.width;
            int height = this.occupancy.height;
            int column = tile % width;
            int row = tile / width;
            int toRight = width - 1 - column;
            int toTop = height - 1 - row;
            int nearest = Math.min(Math.min(column, toRight), Math.min(row, toTop));
            if (nearest == column) {
                out.set(-1.0f, 0.0f);
            } else if (nearest == toRight) {
                out.set(1.0f, 0.0f);
            } else if (nearest == row) {
                out.set(0.0f, -1.0f);
            } else {
                out.set(0.0f, 1.0f);
            }
        }
        return out;
    }

    /**
     * Sets out to the unit vector pointing off the board from a border tile (diagonal in a corner)
     * and tells whether the tile lies on the border.
     */
    private boolean borderNormal(int tile, Vector2 out) {
        int width = this.occupancy.width;
        int height = this.occupancy.height;
        int column = tile % width;
        int row = tile / width;
        float x = column == 0 ? -1.0f : (column == width - 1 ? 1.0f : 0.0f);
        float y = row == 0 ? -1.0f : (row == height - 1 ? 1.0f : 0.0f);
        out.set(x, y);
        if (x == 0.0f && y == 0.0f) {
            return false;
        }
        out.normalize();
        return true;
    }

    /** Distance in pixels along the flow from the tile to the group's nearest goal. */
    public final float getDistanceCost(int group, int tile) {
        return this.flowField.flows[group].getSteps(tile) * this.tileSize;
    }

    public final boolean isGoalTile(int group, int tile) {
        int[] goals = this.grid.getAlternatePath(group);
        for (int goal : goals) {
            if (goal == tile) {
                return true;
            }
        }
        return false;
    }

    /** Whether a goal of the group can be walked to from the tile. */
    public final boolean hasExitFrom(int group, int tile) {
        return this.flowField.flows[group].contains(tile);
    }

    /** The number of creeps on the tile and the eight around it. */
    public final int getNearbyCost(int tile) {
        if (tile < 0) {
            return 0;
        }
        int width = this.occupancy.width;
        int height = this.occupancy.height;
        int column = tile % width;
        int row = tile / width;
        int count = 0;
        for (int c = Math.max(0, column - 1); c <= Math.min(width - 1, column + 1); ++c) {
            for (int r = Math.max(0, row - 1); r <= Math.min(height - 1, row + 1); ++r) {
                count += this.occupancy.tiles[this.occupancy.toIndex(c, r)].creepCount();
            }
        }
        return count;
    }

    /** Whether no creep is left on the board, pending ones included. */
    public final boolean isEmpty() {
        return isEmpty(this.creeps) && isEmpty(this.projectiles) && isEmpty(this.effects);
    }

    private static boolean isEmpty(CreepObjectManager manager) {
        return manager.getActiveCount() == 0 && manager.pendingAdd.count() == 0;
    }

    /** The wave now playing, or the last one once all are sent. */
    public final int getWaveNumber() {
        return Math.min(GameGlobals.gameState.getWave(), GameGlobals.gameDefinition.scenario.waves.length - 1);
    }

    /** Whether a tower may stand with its top-left on the tile: inside the border on free tiles. */
    public final boolean isTileBuildable(int tile) {
        return this.occupancy.canPlaceTower(tile);
    }

    /** The tower covering the tile, or null. */
    public final Tower getTowerAt(int tile) {
        return this.occupancy.tiles[tile].getTower();
    }

    /**
     * Places a tower with its top-left on the tile and pays for it. Returns null when it cannot be
     * afforded, the tiles are taken, a creep stands on them, or it would cut a path to the goals.
     */
    public final Tower placeTower(TowerType type, int tile) {
        if (!canAfford(type) || !this.occupancy.canPlaceTower(tile)) {
            return null;
        }
        int width = this.occupancy.width;
        int[] block = { tile, tile + 1, tile + width, tile + width + 1 };
        for (int t : block) {
            if (this.occupancy.tiles[t].creepCount() > 0) {
                return null;
            }
        }
        if (!this.keepsPaths(this.flowField.computeBlocked(block))) {
            return null;
        }
        Tower tower = TowerFactory.create(type, true);
        tower.place(tile, true);
        for (int t : block) {
            this.occupancy.placeTower(tower, t);
        }
        this.towers.add(tower);
        tower.connectNeighbours();
        GameGlobals.gameState.addCash(-GameGlobals.towerDefinitions.getPrice(type, 0));
        this.flowField.rebuild();
        GameGlobals.musicController.notifyCreepEvent(tower);
        return tower;
    }

    /**
     * Every spawn tile, and every ground creep on its way, must still reach a goal of its group.
     */
    private boolean keepsPaths(FlowField.Flow[] flows) {
        for (int group = 0; group < flows.length; ++group) {
            for (int spawn : this.grid.getPath(group)) {
                if (!flows[group].contains(spawn)) {
                    return false;
                }
            }
        }
        return reachable(flows, this.creeps.activeObjects) && reachable(flows, this.creeps.pendingAdd);
    }

    private static boolean reachable(FlowField.Flow[] flows, ObjectList list) {
        for (int i = 0; i < list.count(); ++i) {
            Creep creep = (Creep) list.get(i);
            if (creep.isAlive() && !creep.isFlyingCreep() && creep.destinationTile != -1 && !flows[creep.group].contains(creep.destinationTile)) {
                return false;
            }
        }
        return true;
    }

    /** The tower of that type covering the tile, placed there first if the tile has none. */
    public final Tower findTower(TowerType type, int tile) {
        Tower tower = this.getTowerAt(tile);
        if (tower == null) {
            tower = this.placeTower(type, tile);
        }
        return tower != null && tower.getType() == type ? tower : null;
    }

    /** Sells the tower covering the tile for its sell price. */
    public final void sell(int tile) {
        Tower tower = this.getTowerAt(tile);
        if (tower == null) {
            return;
        }
        GameGlobals.gameState.addCash(tower.getSellPrice());
        this.occupancy.removeTower(tower.tile);
        tower.onRemove();
        this.towers.remove(tower);
        this.flowField.rebuild();
        GameEventDispatcher dispatcher = GameGlobals.musicController;
        for (int i = dispatcher.listeners.size() - 1; i >= 0; --i) {
            ((GameEventListener) dispatcher.listeners.get(i)).onTowerRemoved(tower);
        }
    }

    /** Sells every tower. */
    public final void clearTowers() {
        for (int tile = 0; tile < this.occupancy.tiles.length; ++tile) {
            Tower tower = this.getTowerAt(tile);
            if (tower != null && tower.tile == tile) {
                this.sell(tile);
            }
        }
    }

    /** Recycles the creeps and towers and hands the tiles' creep lists back to their pool. */
    @Override
    public void reset() {
        super.reset();
        for (Tile tile : this.occupancy.tiles) {
            tile.clearCreeps();
        }
    }

    /** Applies pending adds and removals, so a snapshot sees the board as it is. */
    public final void clearAll() {
        this.flushPending();
        this.towers.flushPending();
        this.creeps.flushPending();
        this.projectiles.flushPending();
        this.effects.flushPending();
    }
}
