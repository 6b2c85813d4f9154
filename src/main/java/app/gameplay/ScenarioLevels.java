/*
 * Turns a campaign level into a Scenario. createLevel maps a global level to a scenario type and a
 * per-type level, the boolean createScenario may attach the active queen, and the Queen
 * createScenario chooses subtype, map type, size, background, creep pool and wave groups, builds
 * the tile map, then builds the waves. Star results are stored per scenario type in the default
 * preference store under a key ending with the type's ordinal, where -1 means no result.
 * getBestLevel converts each stored per-type index into a level id and returns the largest.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.MapType;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Builds the campaign scenarios for a requested level.
 * <p/>
 * Responsibilities:
 * <ul>
 * <li>Choose the map type, map size, background and subtype for a level</li>
 * <li>Choose the creep types and waves for a level</li>
 * <li>Read/write star results from preferences</li>
 * </ul>
 */
public final class ScenarioLevels {

    /**
     * Creep pools are chosen by level id: early below 4, mid from 4 to 9, late from 10. Normal
     * appears three times in the early pool.
     */
    private static final CreepType[] EarlyCreeps = new CreepType[]{CreepType.Normal, CreepType.Normal,
            CreepType.Group, CreepType.Flying, CreepType.Immune, CreepType.Speed, CreepType.Spawn, CreepType.Normal};
    private static final CreepType[] MidCreeps = new CreepType[]{CreepType.Normal,
            CreepType.Flying, CreepType.Group, CreepType.Immune, CreepType.Spawn, CreepType.Speed, CreepType.Armor};
    private static final CreepType[] LateCreeps = new CreepType[]{CreepType.Normal,
            CreepType.Flying, CreepType.Group, CreepType.Immune, CreepType.Spawn, CreepType.Speed, CreepType.Armor, CreepType.HalfFlying};

    /**
     * Used instead of the level-id pools whenever the built map has any special tiles.
     */
    private static final CreepType[] ExtendedCreeps = new CreepType[]{CreepType.Normal,
            CreepType.Flying, CreepType.Group, CreepType.Immune, CreepType.Speed, CreepType.Spawn, CreepType.Armor, CreepType.Ant, CreepType.HalfFlying};

    /**
     * Wave group lists: WaveDefs is the default, TwistyTrail switches to TwistyWaves, and levels
     * with a level id below 4 on maps without special tiles use EarlyWaves.
     */
    private final static CreepGroup[] EarlyWaves = new CreepGroup[]{new CreepGroup(3, CreepType.Group), new CreepGroup(4, CreepType.Speed), new CreepGroup(4, CreepType.Immune),
            new CreepGroup(4, CreepType.Flying)};

    private final static CreepGroup[] WaveDefs = new CreepGroup[]{new CreepGroup(10, CreepType.Armor),
            new CreepGroup(5, CreepType.Ant), new CreepGroup(14, CreepType.HalfFlying), new CreepGroup(8, CreepType.Flying), new CreepGroup(5, CreepType.Group)};

    private final static CreepGroup[] TwistyWaves = new CreepGroup[]{new CreepGroup(10, CreepType.Armor), new CreepGroup(5, CreepType.Ant),
            new CreepGroup(10, CreepType.HalfFlying), new CreepGroup(25, CreepType.Spawn)};

    public static Scenario createLevel(int level) {
        // The upper bound is inclusive here, so level == totalWaves passes this check.
        if (level < 0 || level > ScenarioCatalog.totalWaves) {
            throw new IllegalArgumentException("" + level);
        }
        final LevelInfo difficulty = ScenarioCreepTable.getDifficulty(level);

        return createScenario(difficulty.scenarioType, difficulty.level, false);
    }

    public static Scenario createScenario(ScenarioType scenarioType, int level, boolean useActiveQueen) {

        int levelId = ScenarioCreepTable.getLevelId(scenarioType, level);

        Queen queen = null;
        if (useActiveQueen) {
            final Queen activeQueen = QueenManager.getActiveQueen();
            // The active queen is used only when its difficultyToAppearAt is at or below this
            // level id and it belongs to the same scenario type; otherwise queen stays null.
            if (activeQueen != null && activeQueen.difficultyToAppearAt <= levelId && activeQueen.scenarioType == scenarioType) {
                queen = activeQueen;
            }
        }

        return createScenario(scenarioType, level, queen);
    }

    public static Scenario createScenario(ScenarioType scenarioType, int level, Queen queen) {

        // The per-type level must be in [0, waveCounts[type]) for the requested type, and this
        // check runs before any logging override.
        if (level < 0 || level >= ScenarioCatalog.waveCounts[scenarioType.ordinal()]) {
            throw new IllegalArgumentException(scenarioType + " " + level);
        }

        final int levelId = ScenarioCreepTable.getLevelId(scenarioType, level);

        ScenarioSubType subType = ScenarioSubTypeSelector.chooseSubType(scenarioType, level);
        // The override comes after levelId is computed, so the level id still belongs to the
        // originally requested type.
        if (GameConstants.logging && ScenarioCatalog.defaultScenario != null) {
            // with logging on and a default scenario set, always use the normal sandbox
            subType = ScenarioSubType.Normal;
            scenarioType = ScenarioType.Sandbox;
        }

        CreepGroup[] waveDef = WaveDefs;
        // default map size in tiles
        int tilesW = 30;
        int tilesH = 19;
        MapType mapType;

        Drawable icon;

        switch (scenarioType) {
            case Lawn:
                mapType = MapType.SingleMiddle;
                icon = Drawable.background_garden_oneway;
                if (level < 3) {
                    tilesW = 22;
                    tilesH = 15;
                } else if (level < 6) {
                    tilesW = 25;
                    tilesH = 17;
                }
                break;
            case Sandbox:
                mapType = MapType.DualMiddle;
                icon = Drawable.background_sandbox_dualmiddle;
                if (level < 2) {
                    tilesW = 27;
                    tilesH = 17;
                }
                break;
            case FlowerBed:
                mapType = MapType.DualCorners;
                icon = Drawable.background_flower_bed;
                break;
            case Garbage:
                mapType = MapType.DualCornersDiagonal;
                icon = Drawable.background2;
                break;
            case Swamp:
                mapType = MapType.DualHorizontalVerticalMiddle;
                icon = Drawable.background_swamp;
                break;
            case ForestFloor:
                mapType = MapType.DualCornersHorizontalMiddle;
                icon = Drawable.background3;
                break;
            case Winter:
                mapType = MapType.TrailAllAround;
                icon = Drawable.background4;
                break;
            case TwistyTrail:
                mapType = MapType.TwistyTrail;
                tilesW = 35;
                tilesH = 22;
                icon = Drawable.background_twistyTrail;
                waveDef = TwistyWaves;
                break;
            // Any scenario type without a case here throws.
            default:
                throw new RuntimeException("errr");
        }

        if (GameConstants.logging && ScenarioCatalog.defaultScenario != null) {
            switch (scenarioType) {
                case Sandbox: {
                    // fall back to the default map size unless the level maps to the same level id in the sandbox
                    if (level >= ScenarioCatalog.waveCounts[scenarioType.ordinal()] || levelId != ScenarioCreepTable.getLevelId(scenarioType, level)) {
                        tilesW = 30;
                        tilesH = 19;
                    }
                    break;
                }
            }
        }

        // Alternating, BothWays and RoundRobinFullCircle are flagged as complex when the layout is
        // built.
        final boolean complexMap = (subType == ScenarioSubType.Alternating || subType == ScenarioSubType.BothWays || subType == ScenarioSubType.RoundRobinFullCircle);

        final TileMap map = ScenarioMapBuilder.buildLayout(tilesW, tilesH, mapType, complexMap);

        // maps with special tiles use the extended creep list
        final CreepType[] creepTypes;
        // Special tiles take priority and keep the wave groups already chosen; otherwise a level
        // id below 4 replaces them with EarlyWaves, even on TwistyTrail.
        if (map.getSpecialTiles().length > 0) {
            creepTypes = ScenarioLevels.ExtendedCreeps;
        } else if (levelId < 4) {
            creepTypes = ScenarioLevels.EarlyCreeps;
            waveDef = ScenarioLevels.EarlyWaves;
        } else {
            if (levelId < 10) {
                creepTypes = ScenarioLevels.MidCreeps;
            } else {
                creepTypes = ScenarioLevels.LateCreeps;
            }
        }

        // The default of 3 is passed to assignCreepTypes; it drops to 0 for OnlyLadybirds and
        // OnlySpawns.
        int laddybirdEvery = 3;

        switch (subType) {
            case OnlyLadybirds:
                laddybirdEvery = 0;
                break;
            case OnlySpawns:
                laddybirdEvery = 0;
                break;
        }

        // Creep types are assigned to wave slots first, then stats are built from them using the
        // same level id, queen and subtype.
        final Wave[] waves = ScenarioCreepTable.buildCreepStats(
                ScenarioCreepTable.assignCreepTypes(creepTypes, waveDef, laddybirdEvery, levelId, subType), levelId, queen, subType);

        Scenario scenario = new Scenario(map, scenarioType, levelId, level, waves, icon, subType);
        if (queen != null) {
            scenario.queen = queen;
        }
        return scenario;
    }

    public static int getStars(ScenarioType scenarioType) {
        // A missing key reads as -1, and any stored value is clamped into [-1, waveCount - 1]; for
        // example, with 10 waves a stored 15 reads as 9.
        return MathUtils.clamp(PreferenceStores.getDefaultStore().getInt("PREF_KEY_SCENARIO_STARS_" + scenarioType.ordinal(), -1), -1, ScenarioCatalog.waveCounts[scenarioType.ordinal()] - 1);
    }

    public static void setStars(ScenarioType scenarioType, int starsInt) {
        // Only per-type level indexes in [0, waveCount) can be stored, so -1 can never be written.
        if (starsInt < 0 || starsInt >= ScenarioCatalog.waveCounts[scenarioType.ordinal()]) {
            throw new IllegalArgumentException(scenarioType + " " + starsInt);
        }
        PreferenceStores.getDefaultStore().putInt("PREF_KEY_SCENARIO_STARS_" + scenarioType.ordinal(), starsInt);
    }

    public static void resetStars() {
        // Removes every type's key, so each getStars call afterwards returns -1.
        for (ScenarioType scenarioType : ScenarioType.values()) {
            PreferenceStores.getDefaultStore().remove("PREF_KEY_SCENARIO_STARS_" + scenarioType.ordinal());
        }
    }

    public static int getBestLevel() {
        int best = -1;
        for (int i = 0; i < ScenarioType.values().length; i++) {
            final ScenarioType scenarioType = ScenarioType.values()[i];
            final int starsInt = getStars(scenarioType);
            // Types with no stored result are skipped, so the method returns -1 when no type has a
            // result.
            if (starsInt != -1) {
                if (starsInt < 0 || starsInt >= ScenarioCatalog.waveCounts[scenarioType.ordinal()]) {
                    throw new IllegalArgumentException(scenarioType + " " + starsInt);
                }
                // The per-type index is converted to its level id before taking the maximum across
                // types.
                final int waveInt = ScenarioCreepTable.getLevelId(scenarioType, starsInt);
                best = Math.max(waveInt, best);
            }
        }
        return best;
    }

}
