/*
 * Stores one string record per labyrinth in the non-backup preference store, keyed by map name,
 * difficulty and labyrinth number. readRecord falls back to a record saved under another
 * difficulty when the current one has none. storeRecord leaves the key it wrote and the value it
 * replaced in the public static fields.
 */
package app.gameplay;

public final class LabyrinthPlayStore {

	public static String lastKey, lastValue, foundKey;

	private static String buildKey(final TileMap tileMap, final int difficulty, final int labyrinth) {
		return "PREF_KEY_LABYRINTH_PLAYS" + tileMap.getName() + ':' + difficulty + ':' + labyrinth;
	}

	public static final String readRecord(final int labyrinth) {
		PreferenceStore store = PreferenceStores.getNonBackupStore();
		Scenario level = GameGlobals.gameDefinition.scenario;
		int difficulty = level.difficulty;
		TileMap tileMap = GameGlobals.playerData.grid;

		int startDifficulty = difficulty;

		// Look at the current and lower difficulties first, then at the higher ones.
		String key;
		// Example: at difficulty 2 this tries 2, 1, 0 and stops early at the first key that
		// exists. A start at 0 tries only 0.
		do {
			key = buildKey(tileMap, difficulty, labyrinth);
			difficulty--;
		} while (!store.contains(key) && difficulty >= 0);

		// This loop runs only if the downward search found nothing. It then tries 3, 4 and so on,
		// up to one less than ScenarioCatalog.totalWaves.
		difficulty = startDifficulty + 1;
		while (!store.contains(key)
				&& difficulty < ScenarioCatalog.totalWaves) {
			key = buildKey(tileMap, difficulty, labyrinth);
			difficulty++;
		}
		// If no difficulty has a record, this is the last key tried, not a stored one.
		foundKey = key;
		return store.getStringOrEmpty(key);
	}

	public static final void writeRecord(final int labyrinth, final String value) {
		int difficulty = GameGlobals.gameDefinition.scenario.difficulty;
		TileMap tileMap = GameGlobals.playerData.grid;
		storeRecord(buildKey(tileMap, difficulty, labyrinth), value);
	}

	public static final void storeRecord(String key, String value) {
		PreferenceStore store = PreferenceStores.getNonBackupStore();
		lastKey = key;
		// The old value is read before the put, so lastValue holds what was there before this
		// write.
		lastValue = store.getStringOrEmpty(key);
		store.putString(key, value);
	}
}
