/*
 * A random-start ground creep that ignores any effect call with a nonzero slow.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class ImmuneCreep extends Creep2 {
	@Override
	public final void spawn(int pathGroup, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost) {

		super.spawnOnPath(pathGroup, -1, 1, delay, shieldActive, hasTimer, stat, life, maxLife, cost);
	}

	@Override
	public final void applyEffects(float slow, float poison, TowerStats type) {
		// A FrostPellet hit therefore applies neither slow nor poison here, though its damage
		// still lands.
		if (slow == 0F) {
			super.applyEffects(slow, poison, type);
		}
	}

	@Override
	public final CreepType getType() {
		return CreepType.Immune;
	}
}
