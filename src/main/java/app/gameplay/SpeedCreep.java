/*
 * A ground creep that starts at a random tile of its group's path and moves at speed 1.5 instead
 * of the 1 used by the other spawnOnPath creeps.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class SpeedCreep extends Creep2
{
	@Override
	public final void spawn(int grpIndex, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost) {

		super.spawnOnPath(grpIndex, -1, 1.5F, delay, shieldActive, hasTimer, stat, life, maxLife, cost);
	}

	@Override
	public final CreepType getType() {
		return CreepType.Speed;
	}
}
