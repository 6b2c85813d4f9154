/*
 * Serializable data record for a queen: its name, reward coins, two difficulty values, the
 * scenario type and the creep type. SavedGameBean keeps one and hands it to
 * ScenarioLevels.createScenario, and toString prints all six fields in one bracketed line.
 */
package com.privemex.tdfull2.game.queens;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;

import java.io.Serializable;

public class Queen implements Serializable {

private static final long serialVersionUID = 1L;

	public String name;
	public int difficultyToBaseLifeOn;
	public int rewardCoins;
	public ScenarioType scenarioType;
	public int difficultyToAppearAt;
	public CreepType creepType;
	
	@Override
	public String toString() {
		  
		return "Queen [name=" + name + ", difficultyToBaseLifeOn="
				+ difficultyToBaseLifeOn 	+ ", rewardCoins=" + rewardCoins + ", scenarioType="
				+ scenarioType +", difficultyToAppearAt="
				+ difficultyToAppearAt + ", creepType=" + creepType + "]";
	}

 
}
