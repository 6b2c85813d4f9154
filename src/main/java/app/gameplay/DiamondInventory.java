package app.gameplay;

public final class DiamondInventory {

	public static int getDiamonds() {
		return PreferenceStores.getDefaultStore().readInt("PREF_KEY_DIAMOND_INVENTORY");
	}
	
	public static void setDiamonds(int diamonds) {
		// Any value is stored as given, with no range check.
		PreferenceStores.getDefaultStore().setInt("PREF_KEY_DIAMOND_INVENTORY", diamonds);
	}
}
