/*
 * A plain holder for one recorded action: its time, wave, action kind, tower type, tile and
 * upgrade level. toString labels the fields under the name "ActionBean".
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem.Action;

public final class ReplayAction {

	public float time;
	public int wave;
	/**
	 * Starts as Action.VOID, so a new instance stands for no action until the type is set.
	 */
	public Action actionType = Action.VOID;
	public TowerType towerType;
	public int tile;
	public int upgradeLevel;

	@Override
	public final String toString() {
		return "ActionBean [time=" + time + ", wave=" + wave
				+ ", actionType=" + actionType + ", towerType=" + towerType
				+ ", tile=" + tile + ", upgradeLevel=" + upgradeLevel + "]";
	}
}
