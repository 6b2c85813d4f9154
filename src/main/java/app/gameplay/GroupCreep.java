/*
 * A ground creep that always starts at the middle tile of its group's path, at speed 1; for a
 * 9-tile path, 9 / 2 picks index 4.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class GroupCreep extends Creep2
{
	@Override
	public final void spawn(int pathGroup, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost) {

		super.spawnOnPath(pathGroup, GameGlobals.playerData.grid.getPath(pathGroup).length / 2, 1, delay, shieldActive, hasTimer, stat, life, maxLife, cost);
	}

	@Override
	public final CreepType getType() {
		return CreepType.Group;
	}
}
