/*
 * Gathers the result of a finished level into a detailed statistics record and hands it to a
 * submit task run through AsyncTaskSdk11. Unless the alpha flag is set, nothing is sent before the
 * stored play count reaches 11, and in every build the reporting selection must also accept at the
 * end.
 */
package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.resources.ShopModel;

import dk.lantevik.androidapi11.AsyncTaskSdk11;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;
import dk.lantevik.views.GameActivity;

public final class DetailedStatsSubmitter
{
	
	public static void submitStatistics(LevelResult l, SubmitEventForDetailedTDStatistics.CompletionStatus completed, int gameMode, final Scenario scenario)
	{
		final SubmitEventForDetailedTDStatistics ripStats = new SubmitEventForDetailedTDStatistics();
		
		if(!Cfg.alpha)
		{
			// Stops early for play counts 0 to 10 or when the reporting selection is off; in alpha
			// builds this gate is skipped.
			if(PreferenceStores.getDefaultStore().getIntOrZero(TowerDefenseActivity.PREF_KEY_PLAY_COUNT) < 11 || !ripStats.updateReportingSelection())
			{
				return;
			}
		}
		
		DetailedTdStats stats = new DetailedTdStats();
		
		stats.completionStatus = completed;
		
		String detailedUnitHistory = "";
		// Pairs each creep entry with the unit entry at the same index, so units must hold at
		// least as many entries as creeps; creeps [3, 5] with units [1, 2] give "c3w1c5w2", and
		// empty lists give an empty string.
		for (int i = 0; i < l.creeps.size(); i++)
		{
			detailedUnitHistory += "c" + l.creeps.get(i) + "w" + l.units.get(i);
		}
		stats.scenarioType = scenario.scenarioType.ordinal(); 
		stats.sst = scenario.subType.ordinal(); 
		stats.creepTypesEscaped = detailedUnitHistory;
		stats.difficulty = gameMode;
		stats.playCount = PreferenceStores.getDefaultStore().getIntOrZero(TowerDefenseActivity.PREF_KEY_PLAY_COUNT);
		stats.lives = l.lives;
		stats.moneyRemaining = l.waves;
		stats.numberOfTowersBuilt = l.creepCount;
		stats.playerId = HighscorePreferenceManager.getCustomerId();
		stats.waveReached = l.score;
		stats.recording = l.recordingName;
		stats.versionCode = GameConstants.buildVariant;
		stats.coinsInBank = DiamondInventory.getDiamonds();
		stats.coinsSpentOnUpgrades = ShopModel.getTotalSpent();
		stats.purchasedUpgrades = ShopCodec.encode();
		stats.hasSeenHint = PreferenceStores.getDefaultStore().getIntOrZero(MazeDownloadCallback.hintPrefKey(scenario.scenarioType));
		// Integer division by 1000 drops the remainder, so 125400 becomes 125.
		stats.gameTimeSeconds = l.viewWidth / 1000;
		stats.queenStatus = l.queenLevel;
		stats.queenDifficulty = l.difficulty; 
		stats.firstSeenVersionCode = PreferenceStores.getDefaultStore().getInt(GameActivity.prefKeyFirstVersion, 0);
		stats.moneyPercentageSpentOnUpgrades = l.accuracyPercent;
		
		// Submission is queued only when the reporting selection accepts at this point, in alpha
		// builds as well.
		if(ripStats.updateReportingSelection())
		{
			AsyncTaskSdk11.execute(new DetailedTdStatsSubmitTask(ripStats, stats));
		}
	}
}
