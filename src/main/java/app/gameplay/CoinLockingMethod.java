/*
 * Locks difficulties in the free version until the player pays for them in coins, whose balance
 * comes from DiamondInventory. The stored NEXT_LOCKED_DIFFICULTY marks the first locked id. Paying
 * for a difficulty moves that mark just past it, and the amount spent is tracked so that a 90
 * percent bonus can be reported.
 */
package app.gameplay;

import dk.lantevik.views.GameActivity;

public final class CoinLockingMethod extends LockingMethod {

    @Override
    public boolean isUnlocked(int difficulty) {
        PreferenceStore prefs = PreferenceStores.getDefaultStore();
        // The full version, or a difficulty below the stored threshold, passes without a dialog. A
        // missing threshold reads as 0, and then only the full version passes.
        if (GameConstants.fullVersion ||
                difficulty < prefs.getIntOrZero("NEXT_LOCKED_DIFFICULTY")) {
            return true;
        }

        GameActivity activity = Engine.activity;
        int unlockCost = LockingMethod.getInstance().getUnlockCost(difficulty);
        int diamonds = DiamondInventory.getDiamonds();
        String message = "Difficulty locked. In the free version "
                + "of Bug Rush new difficulties are unlocked by paying coins. "
                + "If you upgrade to the " +
                "full version ads disappear, all difficulties are unlocked, your progress is "
                + "transferred, you support the team and make the world a better place  :-) ";
        int bonus = LockingMethod.getInstance().getUnlockBonus();
        if (bonus > 0) {
            message += "Also you will be credited a progress bonus of "
                    + bonus + " coins.";
        }
        // When the balance falls short, the cost and the balance are appended, with advice only
        // when there is no bonus, and the dialog gets no pay button.
        if (unlockCost > diamonds) {
            message += "Unlocking costs " + unlockCost
                    + " coins. You have " + diamonds + ".";
            if (bonus <= 0) {
                message += " Play more games on lower difficulties "
                        + "to earn coins or upgrade.";
            }
        }
        DialogBuilder dialog =
                new DialogBuilder(activity);
        dialog.setTitle("Restricted access");
        dialog.setMessage(message);
        dialog.setPositiveButton("Upgrade", new OpenMarketRunnable(activity));
        if (unlockCost <= diamonds) {
            // you can only pay when you have enough
            dialog.setNegativeButton("Pay " + unlockCost + " coins", new PayCoinLockRunnable(unlockCost, difficulty));
        } else {
            dialog.hideNegativeButton();
        }
        dialog.setNeutralButton("Later", null);
        dialog.show();
        // Returns false whenever the dialog is shown, so the caller does not start the level now.
        return false;
    }

    @Override
    public int getUnlockCost(int level) {
        // Every difficulty from the threshold up to the requested one is charged: a threshold of 6
        // and level 8 give 3 times the base strength of level 8.
        int cool = 1 + level - PreferenceStores.getDefaultStore().
                getIntOrZero("NEXT_LOCKED_DIFFICULTY");
        return WaveStrength.baseStrength(level) * cool;
    }

    @Override
    public void recordUnlock(int cost, int level) {
        PreferenceStore prefs = PreferenceStores.getDefaultStore();
        // The threshold moves to level + 1, so every lower id becomes unlocked too.
        prefs.putInt("NEXT_LOCKED_DIFFICULTY", level + 1);
        prefs.addInt("PREF_KEY_DIAMONDS_SPENT_ON_UNLOCK", cost);
    }

    @Override
    public void onLevelCleared(int cleared) {

    }

    @Override
    public int getUnlockBonus() {
        int diamondsSpendToUnlock =
                PreferenceStores.getDefaultStore().getInt(
                        "PREF_KEY_DIAMONDS_SPENT_ON_UNLOCK",
                        0);
        // Ninety percent of the coins spent on unlocks, truncated; for example, 250 spent gives
        // 225.
        return (int) (diamondsSpendToUnlock * 0.90F);
    }

    @Override
    public String getMethodName() {
        return "coinslocking";
    }
}
