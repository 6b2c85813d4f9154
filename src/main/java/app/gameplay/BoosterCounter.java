/*
 * Reads how many of a booster type are held from the default preference store, keyed by "BOOSTER_"
 * plus the type's ordinal.
 */
package app.gameplay;

import com.privemex.tdfull2.game.boosters.BoosterData.BoosterType;

public final class BoosterCounter {

	public static final int countBooster(final BoosterType type) {
		return PreferenceStores.getDefaultStore().getIntOrZero("BOOSTER_" + type.ordinal());
	}
}
