/*
 * Picks and holds the single locking strategy that decides whether a difficulty may be played.
 * getInstance creates it lazily. The first time the preferences lack a choice, it stores one
 * together with the starting lock threshold, so later launches reuse the same strategy.
 */
package app.gameplay;

import dk.lantevik.util.XorShiftRandom;

public abstract class LockingMethod {
	private static LockingMethod instance;

	public static LockingMethod getInstance() {
		if (instance == null) {
			PreferenceStore prefs = PreferenceStores.getDefaultStore();

			if (!prefs.contains("PREF_KEY_CHOSEN_LOCKING_METHOD")) {
				boolean coinLockingAvailable = OnlineProperties.instance.getBooleanProperty("td.prop.coinlocking", true);
				boolean timeLockingAvailable = OnlineProperties.instance.getBooleanProperty("td.prop.timelocking", true);
				final boolean coin = XorShiftRandom.instance.nextBoolean();
				// A true flag selects coin locking. It is forced when time locking is off, random
				// when both methods are on, and false when only time locking is on.
				prefs.putBoolean("PREF_KEY_CHOSEN_LOCKING_METHOD", timeLockingAvailable ? coinLockingAvailable ? coin : false : true);

				// The lock starts a configured number of ids (6 by default) above the best level,
				// and at 18 or more it is set to 1000.
				int firstLockedDifficulty = OnlineProperties.instance.getIntPropertyWithDefault("td.prop.firstdifficultytolock", 6) + ScenarioLevels.getBestLevel();
				if (firstLockedDifficulty >= 18) {
					firstLockedDifficulty = 1000;
				}
				prefs.putInt("NEXT_LOCKED_DIFFICULTY", firstLockedDifficulty);
			}

			if (PreferenceStores.getDefaultStore().isFlagSet("PREF_KEY_CHOSEN_LOCKING_METHOD")) {
				instance = new CoinLockingMethod();
			} else {
				instance = new TimeLockedDifficulty();
			}
		}

		return instance;
	}

	public abstract boolean isUnlocked(int level);

	/**
	 * Returns how much it costs to unlock the difficulty.
	 */
	public abstract int getUnlockCost(int level);

	public abstract void recordUnlock(int cost, int difficulty);

	public abstract void onLevelCleared(int difficulty);

	public abstract int getUnlockBonus();

	public abstract String getMethodName();
}
