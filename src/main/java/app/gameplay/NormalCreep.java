/*
 * The plain ground creep: it starts at a random tile of its group's path at speed 1.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class NormalCreep extends Creep2
{
	@Override
	public final void spawn(int pathGroup, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost)
	{
		super.spawnOnPath(pathGroup, -1, 1, delay, shieldActive, hasTimer, stat, life, maxLife, cost);
	}

	@Override
	public final CreepType getType() {
		return CreepType.Normal;
	}
}
