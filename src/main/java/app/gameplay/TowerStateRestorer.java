/*
 * Restores upgrade levels to towers already placed, from a string of semicolon-separated triples:
 * type ordinal, tile index and level. Towers are not created here. Only towers found at that type
 * and tile are upgraded, and only if their type is unlocked in the current game.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class TowerStateRestorer {

	public static void restoreTowers(final String towers) {
		if (towers.length() == 0) {
			//Nothing to do.
			return;
		}
		String[] parts = towers.split(";");
		// Example: "2;14;3" upgrades the type-2 tower on tile 14 three times. The string must hold
		// whole triples.
		for (int i = 0; i < parts.length; i += 3) {
			TowerType type = TowerType.values()[Integer.parseInt(parts[i])];
			int tileIndex = Integer.parseInt(parts[i + 1]);
			int level = Integer.parseInt(parts[i + 2]);
			if (GameGlobals.gameDefinition.isTowerUnlocked(type)) {
				Tower tower = GameGlobals.playerData.findTower(type, tileIndex);
				if (tower != null) {
					for (int j = 0; j < level; ++j) {
						tower.upgrade();
					}
				}
			} 
		}
	}
}
