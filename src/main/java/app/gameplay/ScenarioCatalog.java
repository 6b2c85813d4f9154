/*
 * Static table of per-scenario constants built at class load. It holds wave counts per scenario
 * type, their sum totalWaves, the map limits derived from that sum, and each type's map corner and
 * labyrinth size stored halved. The static block fills and checks these tables. Class
 * initialization fails if any type lacks an entry or if waveCounts has a different length than the
 * number of types.
 */
package app.gameplay;

import com.privemex.tdfull2.game.scenarios.ScenarioType;

public final class ScenarioCatalog {
	public static final boolean cheatsEnabled = false;
	public final static boolean testModeEnabled = false; 

	public final static int scenarioCount = ScenarioType.values().length;
	public final static ScenarioType defaultScenario = null;

	/**
	 * The static block requires exactly one entry per ScenarioType.
	 */
	public static final int[] waveCounts = new int[] { 8, 5, 5, 5, 5, 5,5,5 };

	public final static int totalWaves;
	public final static Vector2[] mapLimits ;
	private static final Vector2[] mapLowerLeftCorners = new Vector2[10];
	private static final Vector2[] mapLabyrinthDimensions = new Vector2[10];

	private static void register(ScenarioType mapType, Vector2 cornerCoord,
			Vector2 mapSize) {
		mapLowerLeftCorners[mapType.ordinal()] = new Vector2(cornerCoord
				.scale(0.5f));
		mapLabyrinthDimensions[mapType.ordinal()] = new Vector2(mapSize
				.scale(0.5f));
	}

	static {
		int waves = 0;
		for (int i = 0; i < waveCounts.length; ++i) {
			waves += waveCounts[i];
		}
		totalWaves = waves;
		// Spans (0, 5) to (totalWaves - 1, 60); with counts summing to 8 + 7 * 5 = 43, the upper
		// corner is (42, 60).
		mapLimits =  new Vector2[] { new Vector2(0,5), new Vector2(-1 +totalWaves ,60) };
		
		register(ScenarioType.Lawn, new Vector2(410.0f, 225.0f), new Vector2(1400.0f, 850.0f));
		for (int i = 1; i < ScenarioType.values().length; ++i) {
			register(ScenarioType.values()[i], new Vector2(410.0f, 225.0f),
					new Vector2(1400.0f, 850.0f));
		}
		// Overwrites the default that the loop registered for TwistyTrail, so it must come after
		// the loop.
		register(ScenarioType.TwistyTrail, new Vector2(417.0f, 230.0f),
				new Vector2(1386.0f, 840.0f));

		for (ScenarioType map : ScenarioType.values()) {
			int idx = map.ordinal();
			if (mapLowerLeftCorners[idx] == null) {
				throw new IllegalStateException(map
						+ ", MAP_IMAGE_LOWER_LEFT_CORNER: ");
			}
			if (mapLabyrinthDimensions[idx] == null) {
				throw new IllegalStateException(map
						+ ", MAP_IMAGE_LABYRINTH_DIMENSIONS");
			}
		}
		if (waveCounts.length != ScenarioCatalog.scenarioCount) {
			throw new IllegalStateException(waveCounts.length
					+ " !=" + ScenarioCatalog.scenarioCount);
		}
	}

	public static Vector2 getMapLowerLeftCorner(ScenarioType map) {
		return new Vector2(mapLowerLeftCorners[map.ordinal()]);
	}

	public static Vector2 getLabyrinthDimensions(ScenarioType map) {
		return new Vector2(mapLabyrinthDimensions[map.ordinal()]);
	}

	public static float getHalfMapWidth() {
		return GameGlobals.playerData.tileSize / 2;
	}

}
