/*
 * Moves a ground creep one tile at a time along the board's pathOrder, using the shared board in
 * GameGlobals.playerData. spawn starts the creep at the grid's start tile. Each time the creep
 * reaches its destination, tick shifts destination into departure and picks the next entry in
 * pathOrder as the new destination. When no destination is left, tick leaks the creep; when the
 * destination is the last path entry, it retreats. computeRemainingDistance ranks creeps by the
 * whole tiles still ahead plus the progress distance within the current segment.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class AntCreep extends MovingCreep {
    @Override
    public final CreepType getType() {
        return CreepType.Ant;
    }

    @Override
    public final void spawn(int target, final float motionDelta, final boolean isBoss, final boolean isQueen, final int bounty, final float life, final int n, final int tileSize) {
        super.initCreep(1.0f, isBoss, isQueen, bounty, life, n, tileSize);
        this.setupNodes();
        final LabyrinthBoard playerData = GameGlobals.playerData;
        this.startMove(playerData.grid.getStartTile(), motionDelta);
        this.anchor.set(this.departurePoint);
    }

    @Override
    public final float computeRemainingDistance() {
        final LabyrinthBoard playerData = GameGlobals.playerData;
        float n;
        if (this.destinationTile != -1) {
            final int destinationTile = this.destinationTile;
            final int n2 = playerData.indexByTile[destinationTile];
            n = (playerData.pathOrder.length - n2) * playerData.tileSize + this.getProgressDistance();
        } else {
            n = 0.0f;
        }
        return n;
    }

    @Override
    public final void tick() {
        if (this.isAlive) {
            final LabyrinthBoard playerData = GameGlobals.playerData;
            // The creep is first unregistered from the tile it is leaving, so it is never listed
            // on two tiles once the new destination is added below.
            if (this.departureTile != -1) {
                playerData.removeEntityAt(this.departureTile, this);
            }
            if (this.destinationTile == -1) {
                this.leak();
            } else if (playerData.indexByTile[this.destinationTile] == playerData.pathOrder.length - 1) {
                this.retreat();
            } else {
                Assertions.assertTrue(this.destinationPoint.equals(this.anchor));
                final LabyrinthBoard playerData2 = GameGlobals.playerData;
                this.departureTile = this.destinationTile;
                this.departurePoint.set(this.destinationPoint);
                // Adding 1 to the index stays in range because the case where the destination is
                // the last index was handled above.
                this.destinationTile = playerData2.pathOrder[playerData2.indexByTile[this.departureTile] + 1];
                if (this.departureTile == this.destinationTile) {
                    throw new IllegalStateException("Destination and departure tile of creep was identical");
                }
                playerData2.addEntityAt(this.destinationTile, this);
                playerData2.tileCenter(this.destinationTile, this.destinationPoint);
                // Adding the creep's own position2 offset keeps it on its lane beside the tile
                // centre.
                this.destinationPoint.add(this.position2);
                this.movement.setDifference(this.departurePoint, this.destinationPoint).normalize();
                // progress is reset to the full length of the new segment, and slowFactor is
                // cleared for it.
                this.progress = this.destinationPoint.distance(this.departurePoint);
                this.slowFactor = 0.0f;
                if (this.movement.equals(Vector2.ZERO)) {
                    throw new IllegalStateException("Destination and departure point of creep was identical");
                }
                // departureX receives the new direction angle, and Creep.update turns heading
                // toward it gradually.
                this.departureX = this.movement.angle();
            }
        }
    }

    @Override
    public final boolean isFlyingCreep() {
        return false;
    }
}
