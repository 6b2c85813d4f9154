/*
 * A plain mutable record of one game's detailed statistics: every field is public and set
 * directly, with no checks and no defaults beyond Java's zero and null.
 */
package app.gameplay;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;

/**
 * One game's detailed statistics, filled by DetailedStatsSubmitter and sent by
 * DetailedTdStatsSubmitTask under the same names.
 */
public final class DetailedTdStats
{
	public int versionCode;
	public String playerId;
	public int firstSeenVersionCode;
	public int waveReached;
	public String creepTypesEscaped;
	public int numberOfTowersBuilt;
	public int moneyPercentageSpentOnUpgrades;
	public int difficulty;
	public int moneyRemaining;
	/**
	 * Stays null until whoever fills the record sets it.
	 */
	public SubmitEventForDetailedTDStatistics.CompletionStatus completionStatus;
	public int coinsInBank;
	public int coinsSpentOnUpgrades;
	public String purchasedUpgrades;
	public int hasSeenHint;
	public int scenarioType;
	public int sst;
	public int gameTimeSeconds;
	public int queenStatus;
	public int queenDifficulty;
	public String recording;
	public int playCount;
	public int lives;
}
