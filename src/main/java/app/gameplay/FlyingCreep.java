/*
 * Flies a creep in a straight line, ignoring the maze. It starts from a random tile on its group's
 * path and heads toward the tile at the same index on the alternate path, with the target pushed
 * outward along that tile's exit direction. The only remaining distance is its progress distance,
 * and a single tick call leaks it.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

import dk.lantevik.util.XorShiftRandom;

public class FlyingCreep extends Creep {
    @Override
    public final CreepType getType() {
        return CreepType.Flying;
    }

    @Override
    public final void spawn(final int group, final float n, final boolean isBoss, final boolean isQueen, final int bounty, final float life, final int n2, final int moveSpeed) {
        super.initCreep(1.0f, isBoss, isQueen, bounty, life, n2, moveSpeed);
        this.group = group;
        final LabyrinthBoard playerData = GameGlobals.playerData;
        final int[] path = playerData.grid.getPath(group);
        final int[] alternatePath = playerData.grid.getAlternatePath(group);
        int intPositive;
        // Bosses on paths longer than 2 skip the first and last entries. For example, with length
        // 6, nextInt(4) + 1 gives an index from 1 to 4.
        if (path.length <= 2 || !isBoss) {
            intPositive = XorShiftRandom.a.nextInt(path.length);
        } else {
            intPositive = XorShiftRandom.a.nextInt(path.length - 2) + 1;
        }
        final int n3 = path[intPositive];
        // The modulo keeps the index inside a shorter alternate path. For example, index 5 with 4
        // alternate tiles picks index 1.
        final int n4 = alternatePath[intPositive % alternatePath.length];
        final LabyrinthBoard playerData2 = GameGlobals.playerData;
        this.departureTile = n3;
        this.destinationTile = n4;
        if (this.departureTile == this.destinationTile) {
            throw new IllegalStateException("Destination and departure tile of creep was identical");
        }
        playerData2.tileCenter(this.departureTile, this.departurePoint);
        playerData2.tileCenter(n4, this.destinationPoint);
        final float tileSize = playerData2.tileSize;
        playerData2.exitDirection(n4, this.tmpVector);
        // The destination is pushed 1.5 tiles plus fullDistance along the exit direction. For
        // example, tileSize 32 and fullDistance 200 give 248.
        this.destinationPoint.addScaled(tileSize * 1.5f + this.fullDistance, this.tmpVector);
        this.destinationPoint.add(this.position2);
        this.departurePoint.add(this.position2);
        this.movement.setDifference(this.departurePoint, this.destinationPoint).normalize();
        // The start is moved back along the direction of travel by 65.18905 * n. For example, n =
        // 1 moves it back about 65.19 units. Because of this, progress below is measured from the
        // shifted start.
        this.departurePoint.addScaled(-0.06518905f * n * 1000.0f, this.movement);
        this.progress = this.destinationPoint.distance(this.departurePoint);
        this.slowFactor = 0.0f;
        this.departureX = this.movement.angle();
        this.anchor.set(this.departurePoint);
        this.setupNodes();
    }

    @Override
    public final float computeRemainingDistance() {
        return this.getProgressDistance();
    }

    @Override
    public final void tick() {
        if (this.isAlive) {
            this.leak();
        }
    }

    @Override
    public final boolean isFlyingCreep() {
        return true;
    }
}
