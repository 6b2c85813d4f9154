package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.resources.ShopModel;

import dk.lantevik.androidapi11.AsyncTaskSdk11;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;

public final class DetailedStatsSubmitter
{
	
	public static void submitStatistics(LevelResult l, SubmitEventForDetailedTDStatistics.CompletionStatus completed, int gameMode, final Scenario scenario)
	{
		final SubmitEventForDetailedTDStatistics ripStats = new SubmitEventForDetailedTDStatistics();
		
		// Outside alpha builds, nothing is sent before the 11th play or when reporting is not
		// selected.
		if(!Cfg.alpha)
		{
			if(PreferenceStores.getDefaultStore().getInt(TowerDefenseActivity.PREF_KEY_PLAY_COUNT) < 11 || !ripStats.updateReportingSelection())
			{
				return;
			}
		}
		
		DetailedTdStats stats = new DetailedTdStats();
		
		stats.completionStatus = completed;
		
		String detailedUnitHistory = "";
		// Joins "c<creep>w<unit>" pairs, so units needs at least as many entries as creeps. Creeps
		// [3,5] and units [1,2] give "c3w1c5w2".
		for (int i = 0; i < l.creeps.size(); i++)
		{
			detailedUnitHistory += "c" + l.creeps.get(i) + "w" + l.units.get(i);
		}
		stats.scenarioType = scenario.scenarioType.ordinal(); 
		stats.scenarioSubType = scenario.subType.ordinal(); 
		stats.unitHistory = detailedUnitHistory;
		stats.gameMode = gameMode;
		stats.playCount = PreferenceStores.getDefaultStore().getInt(TowerDefenseActivity.PREF_KEY_PLAY_COUNT);
		stats.lives = l.lives;
		stats.waves = l.waves;
		stats.creepCount = l.creepCount;
		stats.customerId = HighscorePreferenceManager.getCustomerId();
		stats.score = l.score;
		stats.recordingName = l.recordingName;
		stats.buildVariant = Cfg.buildVariant;
		stats.diamonds = DiamondInventory.getDiamonds();
		stats.totalSpent = ShopModel.getTotalSpent();
		stats.shopState = ShopCodec.encode();
		stats.hintSeen = PreferenceStores.getDefaultStore().getInt(MazeDownloadCallback.hintPrefKey(scenario.scenarioType));
		stats.viewWidth = l.viewWidth / 1000;
		stats.queenLevel = l.queenLevel;
		stats.difficulty = l.difficulty; 
		
		// updateReportingSelection is asked again here, so it also gates submission in alpha
		// builds.
		if(ripStats.updateReportingSelection())
		{
			AsyncTaskSdk11.execute(new DetailedTdStatsSubmitTask(ripStats, stats));
		}
	}
}
