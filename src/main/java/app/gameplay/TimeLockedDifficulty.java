/*
 * Gates difficulty levels by time instead of by cost. Clearing a level opens the next one and
 * restarts a 20-minute timer. While that timer runs, any level at or above the open limit is
 * refused, and a dialog offers to upgrade or wait. The full version skips the check entirely. The
 * cost and unlock-recording hooks throw, so callers of this method must not use them.
 */
package app.gameplay;

import dk.lantevik.views.GameActivity;

public final class TimeLockedDifficulty extends LockingMethod {

	@Override
	public final int getUnlockCost(int level) {
		throw new RuntimeException("shouldnt be called");
	}

	@Override
	public final int getUnlockBonus() {
		return 0;
	}

	@Override
	public final void recordUnlock(int level, int cost) {
		throw new RuntimeException("shouldnt be called");
	}

	@Override
	public final boolean isUnlocked(final int level) {
		if (GameConstants.fullVersion) {
			return true;
		}
		PreferenceStore store = PreferenceStores.getDefaultStore();
		// Levels below the stored limit always pass. Levels at or above it pass only once the
		// timer has run out.
		if (level >= store.getIntOrZero("NEXT_LOCKED_DIFFICULTY") && remainingLockMinutes() > 0) {
			final GameActivity activity = Engine.activity;
			// This is computed again rather than reused, so it can differ from the value just
			// checked if a minute boundary passes between the two calls.
			int minutes = remainingLockMinutes();
			String desc = "This difficulty is locked for " + minutes + " minutes. Play lower levels while you wait or upgrade to the full version. If you upgrade to the full version ads disappear, all difficulties are unlocked, your progress will be transferred, you support the team and make the world a better place  :-)";
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle("Restricted Access");
			builder.setMessage(desc);
			builder.setPositiveButton("Upgrade", new OpenMarketTimeLockRunnable(activity));
			builder.hideNegativeButton();
			builder.setNeutralButton("Wait " + minutes + " minutes", null);
			builder.show();
			return false;
		}
		return true;
	}
	
	@Override
	public final void onLevelCleared(int level) {
		//The levels are unlocked in sequence!
		PreferenceStore store = PreferenceStores.getDefaultStore();
		// Math.max keeps the limit from moving back. Example: with the limit at 4, clearing level
		// 1 keeps 4, and clearing level 4 sets 5.
		store.putInt("NEXT_LOCKED_DIFFICULTY", Math.max(store.getIntOrZero("NEXT_LOCKED_DIFFICULTY"), level+1));
		//Reset lock.
		store.putLong("PREF_KEY_LOCK_TIME_MILLIS", System.currentTimeMillis());
	}
	
	/**
	 * Returns the whole minutes left in the 20-minute lock, rounded up, or 0 once it has expired.
	 */
	private static int remainingLockMinutes() {
		PreferenceStore store = PreferenceStores.getDefaultStore();
		long lockTime = store.getLong("PREF_KEY_LOCK_TIME_MILLIS") + 20 * 60 * 1000L - System.currentTimeMillis();
		if (lockTime < 0) {
			//Unlock!
			return 0;
		} else {
			// Example: 90,000 ms left is 1.5 minutes, which ceil makes 2. Exactly 0 ms gives
			// ceil(0), which is 0.
			return (int)Math.ceil(lockTime / (1000f * 60f));
		}
	}

	@Override
	public final String getMethodName() {
		return "timelocking";
	}
}
