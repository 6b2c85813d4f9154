/*
 * Holds one wave: its number, creep type, boss flag, creep count, life and gold values, and a
 * queen flag. toString lists all of them.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

/**
 * A single wave of creeps.
 */
public final class Wave {

    public final int waveNumber;
	public CreepType creepType;
	public final boolean boss;
	/**
	 * Along with creepType and queen, this field can be changed after construction; the others are
	 * final.
	 */
	public int creepsPerWave;
	public final int life;
	public final int gold;
	/**
	 * Set from the constructor's boost argument.
	 */
	public boolean queen;

    public Wave(int waveNumber, CreepType creepType, boolean boss, int creepsInWave, int life, int gold, boolean boost) {
        this.waveNumber = waveNumber;
		this.creepType = creepType;
		this.boss = boss;
		this.creepsPerWave = creepsInWave;
		this.life = life;
		this.gold = gold;
		this.queen = boost;
	}

	@Override
	public String toString() {
		return "Wave [type=" + creepType + ", boss=" + boss + ", life=" + life + ", creepsPrWave=" + creepsPerWave + ", gold=" + gold + ", isQueen=" + queen + "]";
	}
}
