/*
 * Pairs a creep count with a creep type, both fixed at construction.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

final class CreepGroup {
	public CreepGroup(int n, CreepType type) {
		this.count = n;
		this.creepType = type;
	}

	final int count;
	final CreepType creepType;
}
