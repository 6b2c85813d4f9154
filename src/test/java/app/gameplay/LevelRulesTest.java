/*
 * Checks level rules by driving a Lawn level, stage 2, directly on the GL thread between frames.
 * Each test builds its own LevelRun and starts the level through startWithHook, so that onGlThread
 * has a hook to queue its work on. Inside the queued actions a test changes the board, the wave
 * timer or the game state, then asserts on flow fields, cash, creep managers and phases. Tests
 * that end the level instead wait on the main looper for the GAME_OVER result that the session
 * posts into run.posted.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.game.systems.GameState.GamePhase;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules a level rests on, checked on a running level: the creeps' path around towers, when a
 * wave is sent, and when the level ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelRulesTest {
    /**
     * Set by each test and read by tearDown; it stays null if the test fails before creating its
     * LevelRun.
     */
    private LevelRun run;

    /**
     * JUnit runs this even after a failed assertion, so the render thread is asked to stop and the
     * shared GameGlobals are cleared before the next test.
     */
    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    private static GameDefinition lawn() {
        return GameDefinition.create(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false));
    }

    /** Follows the flow from the tile and returns the goal it ends on; fails on a tower tile. */
    private static int walk(LabyrinthBoard board, int group, int tile) {
        // Follows flow field 0 or 1 according to group, so the walk only holds for creeps of that
        // path group.
        FlowField.Flow flow = board.flowField.flows[group];
        int steps = 0;
        while (!board.isGoalTile(group, tile)) {
            assertNull("creeps walk over no tower", board.getTowerAt(tile));
            tile = flow.nextTile(tile);
            // Checks that the flow gave a valid tile and caps the walk at the board's tile count,
            // so a flow that loops fails the test instead of hanging it.
            assertTrue(tile >= 0 && ++steps < board.occupancy.tiles.length);
        }
        return tile;
    }

    @Test
    public void creepsGoAroundTowersAndNoTowerMayCutTheirPath() {
        run = new LevelRun();
        // LevelRun.onGlThread queues into the hook that only startWithHook creates, so begin would
        // leave onGlThread with nothing to queue into.
        run.startWithHook(lawn());
        // All board changes run here, between two frames on the GL thread, so they never overlap
        // the level's own update.
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Labyrinth grid = board.occupancy;
            int[] spawns = board.grid.getPath(0);
            // Takes the middle spawn of path 0; with row-major indices, spawn 105 on a 20-wide
            // grid gives row 105 / 20 = 5.
            int spawn = spawns[spawns.length / 2];
            int row = spawn / grid.width;
            // On the empty map the path runs straight along the spawn row.
            assertEquals(grid.toIndex(7, row), board.flowField.flows[0].nextTile(grid.toIndex(6, row)));
            // The straight-line cost is kept so the detour can later be shown to cost more.
            float straight = board.getDistanceCost(0, spawn);

            GameState state = GameGlobals.gameState;
            // Fixed cash makes the price deduction exact and keeps the purchase affordable.
            state.setCash(1000);
            int price = GameGlobals.towerDefinitions.getPrice(TowerType.Shooter, 0);
            Tower tower = board.placeTower(TowerType.Shooter, grid.toIndex(7, row - 1));
            assertNotNull(tower);
            assertEquals(1000 - price, state.getCash());
            // Placed one row above the spawn row at column 7, the tower is also found at column 8
            // of the spawn row, so its footprint covers more than one tile.
            assertSame(tower, board.getTowerAt(grid.toIndex(8, row)));
            // A newly placed tower may still sit in pendingAdd until the manager flushes, so both
            // counts are summed.
            assertEquals(1, board.towers.getActiveCount() + board.towers.pendingAdd.count());

            // The tile in front of the tower now leads around it, and the way is longer.
            assertNotEquals(grid.toIndex(7, row), board.flowField.flows[0].nextTile(grid.toIndex(6, row)));
            assertFalse(board.flowField.flows[0].contains(grid.toIndex(7, row)));
            assertTrue(board.getDistanceCost(0, spawn) > straight);
            for (int start : spawns) {
                walk(board, 0, start);
            }

            // A wall from the top of the board down leaves a gap at the bottom row...
            int column = 12;
            // Towers go at rows 1, 3, 5 and so on in column 12, stopping before the last rows, so
            // a gap stays open at the bottom.
            for (int top = 1; top + 1 < grid.height - 1; top += 2) {
                assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(column, top)));
            }
            for (int start : spawns) {
                walk(board, 0, start);
            }
            // ...and the tower that would close it is refused, without charge.
            int cash = state.getCash();
            // This tower would block the last way to the goal; placeTower returns null, and the
            // next two checks show that no cash was taken and no tower was left on the board.
            assertNull(board.placeTower(TowerType.Shooter, grid.toIndex(column + 2, grid.height - 3)));
            assertEquals(cash, state.getCash());
            assertNull(board.getTowerAt(grid.toIndex(column + 2, grid.height - 2)));

            // Selling opens the straight way again and pays the tower back before the start.
            board.sell(tower.tile);
            // The refund equals the full price because the wave phase has not begun.
            assertEquals(cash + price, state.getCash());
            assertNull(board.getTowerAt(grid.toIndex(7, row)));
            assertTrue(board.flowField.flows[0].contains(grid.toIndex(7, row)));
        });
    }

    @Test
    public void waveIsSentWhenReleasedAndItsCooldownRunsOut() {
        run = new LevelRun();
        run.startWithHook(lawn());
        // The frame count is read first so the test can wait for ten more frames in which waves
        // stay held.
        int frames = GameGlobals.coinWallet.frameCount;
        run.waitFor("some frames", () -> GameGlobals.coinWallet.frameCount > frames + 10, 10000);
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            WaveTimer timer = GameGlobals.waveTimer;
            GameState state = GameGlobals.gameState;
            // Held before Play: nothing was sent.
            assertTrue(timer.isHoldingWaves());
            assertEquals(0, state.getWave());
            assertTrue(board.isEmpty());

            // Released with an empty board, the cooldown runs ten times as fast.
            timer.setCooldown(5000);
            timer.setHoldWaves(false);
            // Cooldown 5000 minus 100 ms at ten times the rate gives 4000; no wave is sent yet.
            timer.update(100);
            assertEquals(4000, timer.getCooldown(), 0.01F);
            assertEquals(0, state.getWave());

            // 400 ms at ten times the rate removes the remaining 4000, which sends wave one and
            // resets the cooldown to 20000.
            timer.update(400);
            Wave wave = GameGlobals.gameDefinition.scenario.waves[0];
            assertEquals(1, state.getWave());
            assertEquals(GamePhase.PLAYING, state.getPhase());
            assertEquals(20000, timer.getCooldown(), 0.01F);
            assertFalse(board.isEmpty());
            // Pending additions are flushed so that getCount sees the creeps just spawned.
            board.flushPending();
            int count = 0;
            int paths = board.grid.getPathCount();
            // Each object in all three managers is cast to Creep and counted, so the total equals
            // creepsPerWave however the spawned creeps are spread across the managers.
            for (CreepObjectManager manager : new CreepObjectManager[] {board.creeps, board.projectiles, board.effects}) {
                manager.flushPending();
                for (int i = 0; i < manager.getCount(); ++i) {
                    Creep creep = (Creep) manager.getObject(i);
                    assertEquals(wave.creepType, creep.getType());
                    assertEquals(0, creep.getWave());
                    assertTrue(creep.isAlive());
                    assertTrue(creep.group < paths);
                    count++;
                }
            }
            assertEquals(wave.creepsPerWave, count);

            // With creeps on the board the next wave waits the full time.
            timer.update(100);
            // With creeps alive the timer runs at normal speed: 20000 minus 100 gives 19900, and
            // no second wave is sent.
            assertEquals(19900, timer.getCooldown(), 0.01F);
            assertEquals(1, state.getWave());
        });
    }

    @Test
    public void creepTurnsToFaceTheWayItWalks() {
        run = new LevelRun();
        run.startWithHook(lawn());
        run.onGlThread(() -> {
            Creep creep = Creep.create(CreepType.Normal);
            creep.spawn(0, 0.0F, false, false, 1, 100.0F, 0, 0);
            GameGlobals.playerData.addEntity(creep);
            GameGlobals.playerData.creeps.flushPending();
            // Sixty 16 ms updates give the creep time to turn until its angle matches its movement
            // direction.
            for (int i = 0; i < 60; ++i) {
                creep.update(16.0F);
            }
            assertEquals(creep.movement.angle(), creep.getAngle(), 0.01F);
        });
    }

    @Test
    public void halfFlyingCreepMovesBetweenGroundAndAirAlive() {
        run = new LevelRun();
        run.startWithHook(lawn());
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            HalfFlyingCreep creep = (HalfFlyingCreep) Creep.create(CreepType.HalfFlying);
            creep.spawn(0, 0.5F, false, false, 1, 100.0F, 0, 0);
            board.addEntity(creep);
            board.creeps.flushPending();
            int tile = creep.getDestinationTile();
            assertEquals(1, board.occupancy.tiles[tile].creepCount());

            // Its time on the ground is up: it takes off and leaves the tiles.
            creep.speedScale = 1.0F;
            // Setting speedScale to 1.0 before a single 16 ms update is what this test relies on
            // to end the ground phase.
            creep.update(16.0F);
            board.creeps.flushPending();
            board.effects.flushPending();
            assertTrue(creep.isFlyingCreep());
            assertTrue(creep.isAlive());
            // Flying creeps are held by the effects manager, and landed ones by the creeps
            // manager, so the creep's parent shows which state it is in.
            assertSame(board.effects, creep.parent);
            assertEquals(0, board.creeps.getCount());
            assertEquals(0, board.occupancy.tiles[tile].creepCount());

            // Its time in the air is up over a tile with a way to the goal: it lands.
            creep.speedScale = 1.0F;
            creep.update(16.0F);
            board.creeps.flushPending();
            board.effects.flushPending();
            assertFalse(creep.isFlyingCreep());
            assertTrue(creep.isAlive());
            assertSame(board.creeps, creep.parent);
            assertEquals(0, board.effects.getCount());
            assertTrue(board.occupancy.tiles[creep.getDestinationTile()].creepCount() > 0);
        });
    }

    @Test
    public void killedSpawnCreepSplitsIntoLivingChildren() {
        run = new LevelRun();
        run.startWithHook(lawn());
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Creep parent = Creep.create(CreepType.Spawn);
            parent.spawn(0, 0.0F, false, false, 3, 30.0F, 0, 0);
            board.addEntity(parent);
            // One update brings the parent onto the board before the cash baseline is read.
            board.creeps.update(200.0F);
            int cash = GameGlobals.gameState.getCash();

            parent.takeDamage(100.0F, null);
            assertFalse(parent.isAlive());
            // The kill pays 3 into cash.
            assertEquals(cash + 3, GameGlobals.gameState.getCash());
            board.creeps.update(16.0F);
            board.creeps.update(16.0F);
            // The two updates let the dead parent leave and its children be flushed in, so exactly
            // two creeps remain.
            assertEquals(2, board.creeps.getCount());
            for (int i = 0; i < board.creeps.getCount(); ++i) {
                Creep child = (Creep) board.creeps.getObject(i);
                assertEquals(CreepType.Spawn, child.getType());
                assertTrue(child.isAlive());
                assertTrue(child.getCurrentLife() > 0.0F);
                // Children carry no bounty, so killing them again adds no cash.
                assertEquals(0, child.getBounty());
            }
        });
    }

    @Test
    public void levelEndsWonOnlyOnceAllWavesAreSentAndTheBoardIsEmpty() {
        run = new LevelRun();
        run.startWithHook(lawn());
        run.onGlThread(() -> {
            GameState state = GameGlobals.gameState;
            // Forcing the playing phase at wave 1 with an empty board sets up the case in which
            // the level must not end yet.
            state.setPhase(GamePhase.PLAYING);
            state.setWave(1);
        });
        int frames = GameGlobals.coinWallet.frameCount;
        run.waitFor("some frames", () -> GameGlobals.coinWallet.frameCount > frames + 10, 10000);
        // Read on the test thread; the array length does not change while the level runs.
        int waves = GameGlobals.gameDefinition.scenario.waves.length;
        run.onGlThread(() -> {
            // An empty board between waves does not end the level.
            assertEquals(GamePhase.PLAYING, GameGlobals.gameState.getPhase());
            // Marking the last wave as sent, with the board still empty, meets both end conditions
            // at once.
            GameGlobals.gameState.setWave(waves);
        });
        run.waitFor("the game over", () -> !run.posted.isEmpty(), 30000);
        assertEquals(UiEventCode.GAME_OVER, run.posted.get(0).code);
        LevelResult result = (LevelResult) run.posted.get(0).state;
        int lives = result.definition.lives;
        assertTrue(lives > 0);
        // No life was lost, so the score bound maxScore equals the level's starting lives.
        assertEquals(lives, result.maxScore);
        assertEquals(waves, result.score);
        assertTrue(result.creeps.isEmpty());
    }

    @Test
    public void windingPathHintShowsItsGhostTowersUntilTheGameStarts() {
        run = new LevelRun();
        run.startWithHook(GameDefinition.create(ScenarioLevels.createScenario(ScenarioType.Lawn, 1, false)));
        // A one-element array carries the hint out of the lambda to the later GL-thread checks.
        final WindingPathHint[] hint = new WindingPathHint[1];
        run.onGlThread(() -> {
            ObjectManager screen = GameGlobals.previousScreen;
            // The hint is found by type among the objects of the previous screen.
            for (int i = 0; i < screen.getActiveCount(); i++) {
                if (screen.getObject(i) instanceof WindingPathHint) {
                    hint[0] = (WindingPathHint) screen.getObject(i);
                }
            }
            // A zigzag of 18 towers, drawn with the hint.
            assertEquals(18, hint[0].getActiveCount());
            // Switching to the playing phase is what the hint watches for on its next frame.
            GameGlobals.gameState.setPhase(GamePhase.PLAYING);
        });
        // The hint sees the start on its next frame and leaves with its towers.
        run.onGlThread(() -> { });
        // The empty action above waits one full frame, so the hint has already seen the phase
        // change and removed itself.
        run.onGlThread(() -> assertNull(hint[0].parent));
    }
}
