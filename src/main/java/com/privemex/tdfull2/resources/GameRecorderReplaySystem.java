/*
 * Replays a recorded game. The constructor parses the recording into an array of add, upgrade,
 * sell and next-wave actions. Each update call then applies the actions that are due against the
 * board, cash and wave state shared through GameGlobals. Array actions run in recorded order
 * through nextActionIndex, and one that cannot run yet keeps its place and is retried on a later
 * frame. The static replayEnabled flag, shared by all instances, drops the time and wave test,
 * leaving only the spacing between actions.
 */
package com.privemex.tdfull2.resources;

import android.util.Log;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.labyrinth.towers.TowerAttribute;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.google.common.collect.Lists;

import app.gameplay.Assertions;
import app.gameplay.CrashHandler;
import app.gameplay.DebugFlags;
import app.gameplay.Engine;
import app.gameplay.GameGlobals;
import app.gameplay.LabyrinthBoard;
import app.gameplay.LabyrinthPlayStore;
import app.gameplay.ReplayAction;
import app.gameplay.ReplaySystemListener;
import app.gameplay.ShopCodec;
import app.gameplay.SpriteDrawView;
import app.gameplay.Tower;
import app.gameplay.ToastHelper;
import app.gameplay.Vector2;

import java.util.Iterator;
import java.util.List;

public final class GameRecorderReplaySystem extends GameComponent {
	private final ReplayAction[] actions;
	/**
	 * Retried at the start of every update. Non-upgrade actions from the array wait while this
	 * list is non-empty.
	 */
	private final List pendingActions = Lists.newArrayListWithCapacity(10);
	private int nextActionIndex;
	private final SpriteDrawView fastForwardButton;
	private float elapsedTime;
	private boolean autoNextWave = false;
	private volatile boolean paused = false;
	private final String recordedShopLevel;
	private final ScenarioType scenarioType;
	private final int recordedWave;
	private int lastQueuedIndex = -1;

	private float lastActionTime = -1f;
	private boolean firstFrame = true;
	private final static ReplayAction actionCache = new ReplayAction();

	private static boolean replayEnabled = false;

	public GameRecorderReplaySystem(String recording) {
		final String record = recording;
		
		// Layout: actions W shop level W scenario ordinal W wave
		final String[] recwrapSplit = splitNonEmpty(recording, "W");
		// If the recording starts with W, the first piece is empty and splitNonEmpty returns no
		// parts. Every part then reads as empty, giving shop level "", scenario null and wave -1.
		final String toplevel = getPart(recwrapSplit, 0);
		recordedShopLevel = getPart(recwrapSplit, 1);
		scenarioType = parseScenario(getPart(recwrapSplit, 2));
		recordedWave = parseWave(getPart(recwrapSplit, 3));
		
		// The split uses a regex, so each L or # ends an action. Each action then splits on F or ;
		// into time, wave, code and code-specific fields. For example, 1200F3Fa;17;2 adds tower
		// type ordinal 2 on tile 17 in wave 3.
		String[] splitActions = splitNonEmpty(toplevel, "L|#");
		ReplayAction[] result = new ReplayAction[splitActions.length];
		
		for(int i = 0; i < splitActions.length; ++i) {
			try {
				String a = splitActions[i];
				String[] strs = a.split("F|;");
				ReplayAction action = new ReplayAction();
				result[i] = action;
				action.time = Float.parseFloat(strs[0]);
				action.wave = Integer.parseInt(strs[1]);
				String git = strs[2];
				if( "a".equals(git) ) {
					action.actionType = Action.ADDTOWER;
					action.tile = Integer.parseInt(strs[3]);
					action.towerType = TowerType.values()[Integer.parseInt(strs[4])];
					// The tile is checked against the board as it is at load time.
					if( !GameGlobals.playerData.isTileBuildable(action.tile) ) {
						throw new IllegalStateException("Bad recording: Towerplace not available at tile " + action.tile + ", action=" + action);
					}
				} else if( "u".equals(git) ) {
					action.actionType = Action.UPGRADETOWER;
					action.tile = Integer.parseInt(strs[3]);
					action.towerType = TowerType.values()[Integer.parseInt(strs[4])];
					action.upgradeLevel = Integer.parseInt(strs[5]);
				} else if( "s".equals(git) ) {
					action.actionType = Action.SELLTOWER;
					action.tile = Integer.parseInt(strs[3]);
					action.towerType = TowerType.values()[Integer.parseInt(strs[4])];
					action.upgradeLevel = Integer.parseInt(strs[5]);
				} else if( "n".equals(git) ) {
					action.actionType = Action.NEXTWAVE;
				} else {
					throw new IllegalStateException("Unknown action '" + git + "'");
				}
			} catch(Exception ex) {
				if( DebugFlags.logEnabled ) Log.e("PriveMex", "Illegal action '" + splitActions[i] + "', recorded at action " + i + "/" + splitActions.length, ex);
				ToastHelper.showMessage(Engine.activity, "Load of recording failed, see log", true);
				CrashHandler.reportException(new RuntimeException("Load of recording failed, recorded at " + scenarioType + "@" + recordedWave + ", full recording=" + record, ex));
				result = new ReplayAction[0];
				break;
			}
		}

		SpriteDrawView fastForwardButton = new SpriteDrawView();
		final ScaledBitmapDefinitions.Drawable buttonFastForward = ScaledBitmapDefinitions.Drawable.buttonFastForward;
		fastForwardButton.position = new Vector2(0, Engine.settings.gameHeight - 25f);
		fastForwardButton.scale = 25f;
		fastForwardButton.sprite = ScaledBitmapDefinitions.loadTexture(buttonFastForward);
		Assertions.assertTrue(fastForwardButton.sprite != null);
		this.fastForwardButton = fastForwardButton;
		
		actions = result;
		// nextActionIndex is still 0 here, so the listener is registered only when at least one
		// action loaded.
		if( nextActionIndex < actions.length ) {
			GameGlobals.musicController.addListener(new ReplaySystemListener(this));
		}
		logTowerUsage();
	}

	/**
	 * split drops trailing empty strings, and a leading empty piece is treated as no content at
	 * all.
	 */
	private static String[] splitNonEmpty(String str, String splitWith) {
		String[] splits = str.split(splitWith);
		if( splits.length <= 0 || splits[0].length() <= 0 ) return new String[0];
		return splits;
	}

	public GameRecorderReplaySystem() {
		this(LabyrinthPlayStore.readRecord(2));
	}
	
	private static String getPart(String[] a, int i) {
		return a.length > i ? a[i] : "";
	}
	
	private static ScenarioType parseScenario(String i) {
		try {
			int e = Integer.parseInt(i);
			if( e >= 0 && e < ScenarioType.values().length ) {
				return ScenarioType.values()[e];
			}
		} catch(NumberFormatException e) {
		}
		return null;
	}
	
	private static int parseWave(String i) {
		try {
			return Integer.parseInt(i);
		} catch(NumberFormatException e) {
		}
		return -1;
	}
	
	/**
	 * Finds, per tower type, the highest level the recording reaches (1 for a placement, the
	 * target level for an upgrade) and compares it with the type's level count.
	 */
	private void logTowerUsage() {
		int[] towerUsage = new int[TowerType.values().length];
		for(int i = 0; i < towerUsage.length; ++i) {
			towerUsage[i] = 0;
		}
		for(int i = 0; i < actions.length; ++i) {
			ReplayAction a = actions[i];
			TowerType type = a.towerType;
			// The tower type is read only after the action type matches, since && short-circuits.
			if( a.actionType == Action.ADDTOWER && towerUsage[type.ordinal()] <= 0 ) {
				towerUsage[type.ordinal()] = 1;
			}
			if( a.actionType == Action.UPGRADETOWER && towerUsage[type.ordinal()] < a.upgradeLevel ) {
				towerUsage[type.ordinal()] = a.upgradeLevel;
			}
		}
		StringBuffer msg = new StringBuffer("Tower: used (available)\n");
		for(int i = 0; i < towerUsage.length; ++i) {
			int max = GameGlobals.towerDefinitions.getLevelCount(TowerType.values()[i]);
			if( towerUsage[i] > max ) {
				msg.append(TowerType.values()[i].toString() + ": " + towerUsage[i] + " (" + max + ") !!!\n"); 
			} else {
				msg.append(TowerType.values()[i].toString() + ": " + towerUsage[i] + " (" + max + ")\n"); 
			}
		}
		msg.append("Current / recorded shop level:\n");
		String current = ShopCodec.encode();
		msg.append(current).append("\n").append(recordedShopLevel).append("\n");
		if( !"".equals(recordedShopLevel) ) {
			boolean shopOk = current.equals(recordedShopLevel);
		}
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		if( paused ) return;
		LabyrinthBoard board = GameGlobals.playerData;
		// Recorded action times are compared against this value, which is measured from the
		// elapsedTime given to setElapsedTime.
		final float timeSinceStart = GameGlobals.coinWallet.scaledTime - elapsedTime;
		final int wave = GameGlobals.gameState.wave;
		
		if( !pendingActions.isEmpty() ) {
			// Runs front to back and stops at the first failure, so only the executed prefix is
			// removed and the order is kept.
			int removeUpTo = 0;
			for(int i = 0; i < pendingActions.size(); ++i) {
				ReplayAction action = (ReplayAction)pendingActions.get(i);
				if( tryExecuteAction(action) ) {
					removeUpTo++;
				} else {
					break;
				}
			}
			if( removeUpTo > 0 ) {
				pendingActions.subList(0, removeUpTo).clear();
			}
		}
		
		// An action is due when replay is forced, when it is an upgrade, when its wave is current
		// and its time has passed, when its wave is earlier, or when it was recorded in wave 0.
		// Once the game has started, actions are also spaced more than 1000 scaled-time units
		// apart, so after an action at 2500 the next runs only past 3500.
		while( nextActionIndex < actions.length
				&& (firstFrame || GameGlobals.gameState.hasStarted())
				&& (replayEnabled || actions[nextActionIndex].actionType == Action.UPGRADETOWER
					 || (actions[nextActionIndex].time < timeSinceStart && actions[nextActionIndex].wave == wave)
					 || actions[nextActionIndex].wave < wave
				 	 || actions[nextActionIndex].wave == 0)
				&& (GameGlobals.coinWallet.scaledTime - lastActionTime > 1000 || !GameGlobals.gameState.hasStarted()) ) {
			ReplayAction action = actions[nextActionIndex];
			// Non-upgrade actions wait behind the pending list so they cannot overtake it.
			if( !pendingActions.isEmpty() && action.actionType != Action.UPGRADETOWER ) {
				break;
			}
			if( tryExecuteAction(action) ) {
				nextActionIndex++;
				lastActionTime = GameGlobals.coinWallet.scaledTime;
			} else {
				if( lastQueuedIndex != nextActionIndex ) {
					lastQueuedIndex = nextActionIndex;
				}
				break;
			}
		}

		if( nextActionIndex < actions.length ) {
			fastForwardButton.update(dt);
		}

		firstFrame = false;
	}
	
	/**
	 * Returns false only when the action must wait and be retried. Skipped actions, such as a
	 * locked tower type or a missing tower, return true and are consumed.
	 */
	private boolean tryExecuteAction(ReplayAction action) {
		boolean result = true;
		LabyrinthBoard board = GameGlobals.playerData;
		switch( action.actionType ) {
		case ADDTOWER:
			boolean canAfford = GameGlobals.towerDefinitions.getStat(action.towerType, 0, TowerAttribute.Price) <= GameGlobals.gameState.cash;
			if( !canAfford ) {
				result = false;
			} else {
				if( GameGlobals.gameDefinition.isTowerUnlocked(action.towerType) ) {
					board.placeTower(action.towerType, action.tile);
				}
			}
			break;
		case UPGRADETOWER:
			Tower tower = board.getTowerAt(action.tile);
			// Upgrades one level at a time until the target is reached or canUpgrade refuses.
			// Success means reaching the target capped at the type's level count, so a target of 5
			// with 3 levels succeeds at level 3.
			if( tower != null && tower.getUpgradeLevel() < action.upgradeLevel && tower.getType() == action.towerType ) {
				while( tower.getUpgradeLevel() < action.upgradeLevel && tower.canUpgrade() ) {
					tower.upgrade();
				}
				if( tower.getUpgradeLevel() != Math.min(action.upgradeLevel, GameGlobals.towerDefinitions.getLevelCount(action.towerType)) ) {
					result = false;
				}
			} else if( tower != null && tower.getUpgradeLevel() < action.upgradeLevel ) {
			}		
			break;
		case SELLTOWER:
			tower = board.getTowerAt(action.tile);
			if( tower != null && tower.getType() == action.towerType && tower.tile == action.tile ) {
				int tile = action.tile;
				// Searches up to the next 10 actions after nextActionIndex for the first one on
				// the same tile. For example, with cash 20, a sell price of 30 and a later build
				// costing 60, the total is 50 < 60, so the sale waits.
				int lookAheadLimit = Math.min(actions.length, nextActionIndex + 10 + 1);
				ReplayAction lookAheadAction = null;
				for(int i = nextActionIndex + 1; i < lookAheadLimit; ++i) {
					lookAheadAction = actions[i];
					if( lookAheadAction.tile == tile ) {
						break;
					} else {
						lookAheadAction = null;
					}
				}
				// Hold the sale while the money would not cover a tower built on this tile shortly after
				if( lookAheadAction != null && lookAheadAction.actionType == Action.ADDTOWER
						&& GameGlobals.gameState.cash + tower.getSellPrice() < GameGlobals.towerDefinitions.getStat(lookAheadAction.towerType, 0, TowerAttribute.Price) ) {
					result = false;
				} else {
					board.sell(action.tile);
				}
			}
			break;
		case NEXTWAVE:
			// Clears the wave cooldown only when autoNextWave is set. Otherwise the action is
			// consumed with no effect.
			if( autoNextWave ) {
				GameGlobals.waveTimer.setCooldown(0);
			}
			break;
		default:
			throw new IllegalStateException(action.actionType.toString());
		}
		return result;
	}

	/**
	 * Drops queued upgrades aimed at the removed tower's tile so they cannot apply to a tower
	 * later built there.
	 */
	public final void onTowerRemoved(Tower tower) {
		if( !pendingActions.isEmpty() ) {
			for(Iterator it = pendingActions.iterator(); it.hasNext();) {
				ReplayAction action = (ReplayAction) it.next();
				if( action.actionType == Action.UPGRADETOWER && action.tile == tower.tile ) {
					it.remove();
				}
			}
		}
	}

	public static void setElapsedTime(GameRecorderReplaySystem replaySystem, float elapsedTime) {
		replaySystem.elapsedTime = elapsedTime;
	}

	/**
	 * paused is volatile, so a toggle made from another thread is seen by the next update.
	 */
	public final void togglePaused() {
		paused = !paused;
	}
	
	/**
	 * Static, so it affects every replay system, including ones already running.
	 */
	public static void setReplayEnabled(boolean enabled) {
		replayEnabled = enabled;
	}

	public static boolean isReplayEnabled() {
		return replayEnabled;
	}

	public enum Action {
		ADDTOWER,
		UPGRADETOWER,
		SELLTOWER,
		NEXTWAVE,
		VOID;
	}
}
