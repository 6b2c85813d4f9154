/*
 * Stores one grid cell: its flags, its tower and the creeps currently on it. The creep list starts
 * as a shared read-only empty list. A pooled list from GameGlobals.audioController replaces it on
 * the first add and is released back when the last creep leaves. Occupancy comes from the spawn,
 * exit and tower state; the reserved flag counts only in isBlocked.
 */
package app.gameplay;

public final class Tile {
    private boolean isOccupied;
    private boolean isSpawn;
    private boolean isExit;
    private boolean isReserved;
    private Tower tower;
    /**
     * One shared empty list stands in for every tile without creeps, so empty tiles hold no pooled
     * list.
     */
    private static final ReadOnlyList EMPTY_CREEPS;
    ObjectList creeps;

    static {
        EMPTY_CREEPS = new ReadOnlyList(MovingCreep.class);
    }

    public Tile() {
        this.creeps = Tile.EMPTY_CREEPS;
    }

    public final void markSpawn() {
        this.isSpawn = true;
        this.updateOccupied();
    }

    public final void markExit() {
        this.isExit = true;
        this.updateOccupied();
    }

    public final void markReserved() {
        this.isReserved = true;
    }

    /**
     * Recomputed whenever the spawn flag, exit flag or tower changes. markReserved does not affect
     * it.
     */
    private void updateOccupied() {
        this.isOccupied = (this.isExit || this.isSpawn || this.tower != null);
    }

    public final boolean isOccupiedFlag() {
        return this.isOccupied;
    }

    public final boolean isBlocked() {
        return this.isOccupied || this.isReserved;
    }

    public final void addCreep(final MovingCreep movingCreep) {
        // The first creep swaps the shared empty list for a pooled one, which must come back
        // empty.
        if (this.creeps == Tile.EMPTY_CREEPS) {
            this.creeps = (ObjectList) GameGlobals.audioController.acquire();
            Assertions.assertTrue(this.creeps.count() == 0);
        }
        this.creeps.add(movingCreep);
    }

    /**
     * Removing from a tile that has no list, or removing a creep that is not listed, throws. When
     * the last creep is removed, the list goes back to the pool.
     */
    public final void removeCreep(final MovingCreep movingCreep) {
        if (this.creeps == Tile.EMPTY_CREEPS) {
            throw new IllegalStateException("Creeplist was null, creep " + movingCreep.creepId + "(" + movingCreep + ")");
        }
        Assertions.assertTrue(this.creeps.count() > 0);
        if (!this.creeps.remove(movingCreep)) {
            throw new IllegalStateException("Creep wasn't in the Tiles list: creep " + movingCreep.creepId + "(" + movingCreep + "): " + movingCreep.getClass());
        }
        if (this.creeps.count() == 0) {
            this.releaseCreepList();
        }
    }

    private void releaseCreepList() {
        if (this.creeps != Tile.EMPTY_CREEPS) {
            GameGlobals.audioController.release(this.creeps);
            this.creeps = Tile.EMPTY_CREEPS;
        }
    }

    public final Tower getTower() {
        return this.tower;
    }

    public final void setTower(final Tower tower) {
        this.tower = tower;
        this.updateOccupied();
    }

    /**
     * Empties the list, then returns it to the pool and points the tile back at the shared empty
     * list.
     */
    public final void clearCreeps() {
        this.creeps.clear();
        this.releaseCreepList();
    }

    public final int creepCount() {
        return this.creeps.count();
    }
}
