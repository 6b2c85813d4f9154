package app.gameplay;

public final class DiamondInventory {

	public static int getDiamonds() {
		return PreferenceStores.getDefaultStore().getIntOrZero("PREF_KEY_DIAMOND_INVENTORY");
	}
	
	public static void addDiamonds(int diamonds) {
		// The amount is added to the stored balance, with no range check.
		PreferenceStores.getDefaultStore().addInt("PREF_KEY_DIAMOND_INVENTORY", diamonds);
	}
}
