package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.privemex.tdfull2.game.GameEventListener.TowerPlacementFailed;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.game.systems.GameState.GamePhase;
import com.privemex.tdfull2.gamedefinition.GameDefinition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The tower jobs played on a running level through the screen: a tower dragged from its button is
 * built and paid for (or refused with its reason), a tapped tower is upgraded and sold through its
 * edit ring and shows its info panel, the clear button takes the last of these back, the towers
 * shoot the creeps that Play sends, the wave strip shows a wave's panel, and the tutorial's hints
 * follow the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TowerJobsTest {
    private LevelRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    private void start() {
        run = new LevelRun();
        run.startWithHook(GameDefinition.create(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false)));
        run.waitFor("the build phase", () -> GameGlobals.gameState.getPhase() == GamePhase.BUILDING, 10000);
    }

    /** Lets the game run the given number of frames. */
    private void frames(int count) {
        int frame = GameGlobals.coinWallet.frameCount;
        run.waitFor(count + " frames", () -> GameGlobals.coinWallet.frameCount > frame + count, 10000);
    }

    /** The screen point, in game units, at which a point of the board is shown. */
    private static float[] onScreen(float worldX, float worldY) {
        Camera camera = Engine.camera;
        return new float[] {(worldX - camera.cameraPosition.x) * camera.zoom + camera.scrollOffset.x,
                (worldY - camera.cameraPosition.y) * camera.zoom + camera.scrollOffset.y};
    }

    /** Sends the touch events, each {action, x, y} in game units, to the game view. */
    private void touch(float[]... events) {
        long now = SystemClock.uptimeMillis();
        for (float[] e : events) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) e[0], e[1] * Engine.settings.gameScale,
                    Engine.settings.screenHeight - e[2] * Engine.settings.gameScale, 0);
            run.host.surfaceView.dispatchTouchEvent(event);
            event.recycle();
        }
        frames(3);
    }

    /** A finger put down on one point, moved to the other and lifted there. */
    private void drag(float[] from, float[] to) {
        float[][] events = new float[6][];
        events[0] = new float[] {MotionEvent.ACTION_DOWN, from[0], from[1]};
        for (int step = 1; step <= 4; ++step) {
            events[step] = new float[] {MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 4,
                    from[1] + (to[1] - from[1]) * step / 4};
        }
        events[5] = new float[] {MotionEvent.ACTION_UP, to[0], to[1]};
        touch(events);
    }

    private void tapAt(float[] point) {
        touch(new float[] {MotionEvent.ACTION_DOWN, point[0], point[1]}, new float[] {MotionEvent.ACTION_UP, point[0], point[1]});
    }

    private static List<GameObject> all(ObjectManager manager, List<GameObject> found) {
        for (int i = 0; i < manager.getActiveCount(); ++i) {
            GameObject object = manager.getObject(i);
            found.add(object);
            if (object instanceof ObjectManager) {
                all((ObjectManager) object, found);
            }
        }
        return found;
    }

    /** The button of that name among the objects of the tower panel. */
    private static RangeButton button(String name) {
        for (GameObject object : all(GameGlobals.soundEffects, new ArrayList<GameObject>())) {
            if (object instanceof RangeButton && object.toString().equals("[Button: " + name + "]")) {
                return (RangeButton) object;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /**
     * Where a finger lifted from a drag leaves a tower whose top-left is on the tile: the dragged
     * tower stands two finger offsets above the finger and a tile to the right.
     */
    private static float[] fingerFor(int tile) {
        LabyrinthBoard board = GameGlobals.playerData;
        int width = board.occupancy.width;
        float size = board.tileSize;
        float[] point = onScreen((tile % width + 1.5F) * size, (tile / width + 0.75F) * size);
        point[1] -= 2 * board.fingerOffset;
        return point;
    }

    /** The buildable tile nearest the middle of the screen whose finger point lies on the screen. */
    private static int freeTileInView() {
        LabyrinthBoard board = GameGlobals.playerData;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int tile = 0; tile < board.occupancy.tiles.length; ++tile) {
            float[] finger = fingerFor(tile);
            float dx = finger[0] - Engine.settings.gameWidth / 2;
            float dy = finger[1] - Engine.settings.gameHeight / 2;
            if (board.isTileBuildable(tile) && onScreen(finger) && dx * dx + dy * dy < bestDistance) {
                best = tile;
                bestDistance = dx * dx + dy * dy;
            }
        }
        assertTrue("a free tile in view", best >= 0);
        return best;
    }

    /** Whether a finger can be put there, clear of the panels at the screen's edges. */
    private static boolean onScreen(float[] finger) {
        return finger[0] > 20 && finger[0] < Engine.settings.gameWidth - 60 && finger[1] > 80
                && finger[1] < Engine.settings.gameHeight - 20;
    }

    /** Taps a point of the board where the screen shows it. */
    private void tapOnBoard(Supplier<Vector2> where) {
        float[] point = new float[2];
        run.onGlThread(() -> {
            Vector2 at = where.get();
            System.arraycopy(onScreen(at.x, at.y), 0, point, 0, 2);
        });
        tapAt(point);
    }

    /** Taps a button of the screen's panels. */
    private void tapPanelButton(String name) {
        float[] point = new float[2];
        run.onGlThread(() -> {
            point[0] = button(name).anchor.x;
            point[1] = button(name).anchor.y;
        });
        tapAt(point);
    }

    private static int cash() {
        return GameGlobals.gameState.getCash();
    }

    @Test
    public void towerDraggedFromItsButtonIsBuiltWhereItIsDroppedAndPaidFor() {
        start();
        int[] tile = new int[1];
        int[] cash = new int[1];
        float[][] points = new float[2][];
        run.onGlThread(() -> {
            tile[0] = freeTileInView();
            cash[0] = cash();
            assertNull(GameGlobals.playerData.getTowerAt(tile[0]));
            RangeButton shooter = button("Shooter");
            points[0] = new float[] {shooter.anchor.x, shooter.anchor.y};
            points[1] = fingerFor(tile[0]);
        });
        drag(points[0], points[1]);
        run.onGlThread(() -> {
            Tower tower = GameGlobals.playerData.getTowerAt(tile[0]);
            assertNotNull(tower);
            assertEquals(TowerType.Shooter, tower.getType());
            assertEquals(tile[0], tower.tile);
            assertEquals(cash[0] - GameGlobals.towerDefinitions.getPrice(TowerType.Shooter, 0), cash());
            assertFalse(GameGlobals.inputHandler.isDragging());
        });
    }

    @Test
    public void dropsOnATakenSpotOffTheBoardWithoutCashOrAcrossEveryPathAreRefused() {
        start();
        List<TowerPlacementFailed> failures = new java.util.concurrent.CopyOnWriteArrayList<TowerPlacementFailed>();
        float[] button = new float[2];
        int[] tiles = new int[4];
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Labyrinth grid = board.occupancy;
            GameGlobals.gameState.setCash(1000);
            GameGlobals.musicController.addListener(new GameEventListenerAdapter() {
                @Override
                public void onTowerPlacementFailed(TowerPlacementFailed reason) {
                    failures.add(reason);
                }
            });
            RangeButton shooter = button("Shooter");
            button[0] = shooter.anchor.x;
            button[1] = shooter.anchor.y;
            // A wall across the board that leaves a gap of two tiles at the bottom, and the tower
            // that would close it.
            int column = grid.width / 2;
            for (int top = 1; top + 1 < grid.height - 1; top += 2) {
                assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(column, top)));
            }
            tiles[0] = grid.toIndex(column + 2, grid.height - 3);
            // A spot half on a tower of the wall.
            tiles[1] = grid.toIndex(column + 1, grid.height - 5);
            // The right border.
            tiles[2] = grid.toIndex(grid.width - 1, grid.height - 5);
            // A free spot, dropped on without cash.
            tiles[3] = grid.toIndex(column + 4, grid.height - 5);
            for (int tile : tiles) {
                assertTrue(onScreen(fingerFor(tile)));
            }
            assertTrue(board.isTileBuildable(tiles[0]));
            assertTrue(board.isTileBuildable(tiles[3]));
        });
        TowerPlacementFailed[] reasons = {TowerPlacementFailed.CREEP_BLOCKED, TowerPlacementFailed.OCCUPIED,
                TowerPlacementFailed.OUTSIDE_LABYRINTH, TowerPlacementFailed.NOT_ENOUGH_GOLD};
        for (int i = 0; i < tiles.length; ++i) {
            int tile = tiles[i];
            int[] cash = new int[1];
            float[] finger = new float[2];
            run.onGlThread(() -> {
                if (tile == tiles[3]) {
                    GameGlobals.gameState.setCash(GameGlobals.towerDefinitions.getPrice(TowerType.Shooter, 0) - 1);
                }
                cash[0] = cash();
                System.arraycopy(fingerFor(tile), 0, finger, 0, 2);
            });
            Tower before = GameGlobals.playerData.getTowerAt(tile);
            drag(button, finger);
            assertEquals(i + 1, failures.size());
            assertEquals(reasons[i], failures.get(i));
            TowerPlacementFailed reason = reasons[i];
            run.onGlThread(() -> {
                assertSame(before, GameGlobals.playerData.getTowerAt(tile));
                assertEquals(cash[0], cash());
                // A blocked or taken spot is also told on the screen.
                Texture label = reason == TowerPlacementFailed.CREEP_BLOCKED ? Engine.hudTextures.blockingLabel
                        : reason == TowerPlacementFailed.OCCUPIED ? Engine.hudTextures.occupiedLabel : null;
                if (label != null) {
                    assertTrue(shown(label));
                }
            });
        }
    }

    /** Whether the hint layer draws the texture. */
    private static boolean shown(Texture texture) {
        for (GameObject object : all(GameGlobals.previousScreen, new ArrayList<GameObject>())) {
            if (object instanceof BitmapDrawComponent && ((BitmapDrawComponent) object).bitmap == texture) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappedTowerIsUpgradedAndSoldAndClearTakesBackTheLastAction() {
        start();
        Tower[] placed = new Tower[1];
        int[] cash = new int[1];
        run.onGlThread(() -> {
            GameGlobals.gameState.setCash(1000);
            placed[0] = GameGlobals.playerData.placeTower(TowerType.Shooter, freeTileInView());
            cash[0] = cash();
        });
        frames(2);
        Tower tower = placed[0];
        int tile = tower.tile;
        TowerEditor editor = GameGlobals.soundEffects.towerSelector;

        tapOnBoard(() -> tower.anchor);
        assertSame(tower, editor.getTower());
        int cost = tower.nextCost();
        // The edit ring's buttons stand on the board around the tower.
        tapOnBoard(() -> button("Upgrade").anchor);
        run.onGlThread(() -> {
            assertEquals(1, tower.getUpgradeLevel());
            assertEquals(cash[0] - cost, cash());
            // An upgrade keeps the tower in the editor.
            assertSame(tower, editor.getTower());
        });

        // Clear takes the upgrade back and refunds it.
        tapPanelButton("Clear");
        run.onGlThread(() -> {
            assertEquals(0, tower.getUpgradeLevel());
            assertEquals(cash[0], cash());
        });

        // A tap elsewhere closed the edit ring: the tower is tapped again.
        assertNull(editor.getTower());
        tapOnBoard(() -> tower.anchor);
        assertSame(tower, editor.getTower());
        tapOnBoard(() -> button("Sell").anchor);
        run.onGlThread(() -> {
            assertNull(GameGlobals.playerData.getTowerAt(tile));
            assertNull(editor.getTower());
            // Sold before the start, the tower brings its whole price back.
            assertEquals(cash[0] + GameGlobals.towerDefinitions.getPrice(TowerType.Shooter, 0), cash());
        });

        // Clear builds the sold tower again, at its price.
        tapPanelButton("Clear");
        run.onGlThread(() -> {
            Tower rebuilt = GameGlobals.playerData.getTowerAt(tile);
            assertNotNull(rebuilt);
            assertEquals(tile, rebuilt.tile);
            assertEquals(TowerType.Shooter, rebuilt.getType());
            assertEquals(cash[0], cash());
        });

        // And the placement before it: the tower goes and its price comes back.
        tapPanelButton("Clear");
        run.onGlThread(() -> {
            assertNull(GameGlobals.playerData.getTowerAt(tile));
            assertEquals(cash[0] + GameGlobals.towerDefinitions.getPrice(TowerType.Shooter, 0), cash());
        });
    }

    @Test
    public void towersShootTheCreepsThatPlaySendsAndEachKillPaysItsBounty() {
        start();
        List<Tower> towers = new ArrayList<Tower>();
        List<int[]> kills = new java.util.concurrent.CopyOnWriteArrayList<int[]>();
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Labyrinth grid = board.occupancy;
            GameGlobals.gameState.setCash(1000);
            GameGlobals.gameState.setLives(1000);
            int[] spawns = board.grid.getPath(0);
            int row = spawns[spawns.length / 2] / grid.width;
            for (int column = 3; column < grid.width - 3 && towers.size() < 6; column += 3) {
                for (int r : new int[] {row - 3, row + 2}) {
                    if (r > 0 && r + 1 < grid.height - 1) {
                        Tower tower = board.placeTower(TowerType.Shooter, grid.toIndex(column, r));
                        if (tower != null) {
                            towers.add(tower);
                        }
                    }
                }
            }
            assertTrue(towers.size() >= 2);
            // Each kill: the cash it brought and the bounty of the creep killed.
            Map<Creep, Boolean> counted = new IdentityHashMap<Creep, Boolean>();
            int[] last = {cash(), -1};
            GameGlobals.musicController.addListener(new GameEventListenerAdapter() {
                @Override
                public void onCreepKilled() {
                    if (last[1] != GameGlobals.coinWallet.frameCount) {
                        counted.clear();
                        last[1] = GameGlobals.coinWallet.frameCount;
                    }
                    Creep killed = null;
                    for (CreepObjectManager manager : new CreepObjectManager[] {board.creeps, board.projectiles, board.effects}) {
                        for (int i = 0; i < manager.pendingRemove.count(); ++i) {
                            Creep creep = (Creep) manager.pendingRemove.get(i);
                            if (!creep.isAlive() && creep.life <= 0 && !counted.containsKey(creep)) {
                                killed = creep;
                            }
                        }
                    }
                    counted.put(killed, true);
                    kills.add(new int[] {cash() - last[0], killed == null ? -1 : killed.getBounty()});
                    last[0] = cash();
                }
            });
        });
        // Play.
        run.tap(100, 30);
        run.waitFor("three kills", () -> kills.size() >= 3, 60000);
        run.onGlThread(() -> {
            for (int[] kill : kills) {
                assertTrue(kill[1] > 0);
                assertEquals(kill[1], kill[0]);
            }
            float damage = 0;
            for (Tower tower : towers) {
                damage += tower.getStats().sumWindow(false);
            }
            assertTrue(damage > 0);
        });
    }

    /** The hint of that class among the objects of the hint layer, or null. */
    private static TimedScreen hint(Class<? extends TimedScreen> type) {
        ObjectManager hints = GameGlobals.previousScreen;
        for (int i = 0; i < hints.getActiveCount(); ++i) {
            if (type.isInstance(hints.getObject(i))) {
                return (TimedScreen) hints.getObject(i);
            }
        }
        return null;
    }

    @Test
    public void tutorialHintsLeadFromTheFirstPlantThroughPlayAndUpgradeToStickyMode() {
        run = new LevelRun();
        run.startWithHook(GameDefinition.create(ScenarioLevels.createScenario(ScenarioType.Lawn, 0, false)));
        frames(3);
        float[][] points = new float[2][];
        StartHint[] start = new StartHint[1];
        run.onGlThread(() -> {
            assertTrue(GameGlobals.gameDefinition.scenario.isTutorial());
            assertNotNull(hint(DragPlantHint.class));
            start[0] = (StartHint) hint(StartHint.class);
            assertFalse(start[0].shown);
            RangeButton shooter = button("Shooter");
            points[0] = new float[] {shooter.anchor.x, shooter.anchor.y};
            points[1] = fingerFor(freeTileInView());
        });
        // The first plant ends the drag hint and brings up the one for Play.
        drag(points[0], points[1]);
        run.onGlThread(() -> {
            assertEquals(1, GameGlobals.playerData.towers.getActiveCount());
            assertNull(hint(DragPlantHint.class));
            assertTrue(start[0].shown);
        });
        // Play hands over to the hint to plant more.
        run.tap(100, 30);
        run.waitFor("the hint to plant more", () -> hint(PlantMoreHint.class) != null, 20000);
        run.onGlThread(() -> assertNull(hint(StartHint.class)));

        // Once the second wave is over, the hint to upgrade holds the next waves back...
        UpgradeHint[] upgrade = new UpgradeHint[1];
        run.onGlThread(() -> upgrade[0] = (UpgradeHint) hint(UpgradeHint.class));
        run.waitFor("the hint to upgrade", () -> upgrade[0].shown, 60000);
        Tower tower = upgrade[0].target;
        run.onGlThread(() -> {
            assertEquals(2, GameGlobals.gameState.getWave());
            assertTrue(GameGlobals.waveTimer.isHoldingWaves());
            GameGlobals.gameState.setCash(1000);
        });
        // ...until the player opens the plant, when a message takes over until the upgrade...
        tapOnBoard(() -> tower.anchor);
        run.onGlThread(() -> {
            assertNull(hint(UpgradeHint.class));
            assertNotNull(hint(MessageDialog.class));
            assertTrue(GameGlobals.waveTimer.isHoldingWaves());
        });
        tapOnBoard(() -> button("Upgrade").anchor);
        // ...after which the waves go on.
        run.onGlThread(() -> {
            assertEquals(1, tower.getUpgradeLevel());
            assertFalse(GameGlobals.waveTimer.isHoldingWaves());
            // Enough lives to see the later hints.
            GameGlobals.gameState.setLives(1000);
        });
        tapAt(new float[] {Engine.settings.gameWidth / 2, Engine.settings.gameHeight - 40});
        run.onGlThread(() -> assertNull(hint(MessageDialog.class)));

        // At wave 7 the waves wait for a tap on a tower button, which turns on sticky mode...
        StickyEnableHint[] sticky = new StickyEnableHint[1];
        run.onGlThread(() -> sticky[0] = (StickyEnableHint) hint(StickyEnableHint.class));
        run.waitFor("the hint to enable sticky mode", () -> sticky[0].activated, 60000);
        frames(2);
        run.onGlThread(() -> {
            assertEquals(7, GameGlobals.gameState.getWave());
            assertTrue(GameGlobals.waveTimer.isHoldingWaves());
        });
        tapPanelButton("Shooter");
        run.onGlThread(() -> {
            assertSame(button("Shooter"), GameGlobals.eventQueue.getSelected());
            assertNull(hint(StickyEnableHint.class));
            assertNotNull(hint(StickyModeHint.class));
        });
        // In sticky mode a tap on the board builds the selected tower there.
        int[] tile = new int[1];
        float[] finger = new float[2];
        run.onGlThread(() -> {
            tile[0] = freeTileInView();
            System.arraycopy(fingerFor(tile[0]), 0, finger, 0, 2);
        });
        tapAt(finger);
        run.onGlThread(() -> assertEquals(TowerType.Shooter, GameGlobals.playerData.getTowerAt(tile[0]).getType()));
        // ...and a second tap on its button turns it off and lets the waves go on.
        tapPanelButton("Shooter");
        run.onGlThread(() -> {
            assertNull(GameGlobals.eventQueue.getSelected());
            assertNull(hint(StickyModeHint.class));
            assertFalse(GameGlobals.waveTimer.isHoldingWaves());
        });
    }

    @Test
    public void towerInfoAndWaveInfoOpenOnTheirTapsAndCloseOnTheNextTap() {
        start();
        Tower[] placed = new Tower[1];
        run.onGlThread(() -> placed[0] = GameGlobals.playerData.placeTower(TowerType.Shooter, freeTileInView()));
        frames(2);
        Tower tower = placed[0];
        float[] away = {Engine.settings.gameWidth / 2, Engine.settings.gameHeight - 40};
        run.onGlThread(() -> assertNull(GameGlobals.playerData.getTowerAt(GameGlobals.playerData.tileAt(boardPoint(away)))));

        // Info in the edit ring opens the tower's panel; meanwhile Sell and Info are off.
        tapOnBoard(() -> tower.anchor);
        assertSame(tower, GameGlobals.soundEffects.towerSelector.getTower());
        tapOnBoard(() -> button("Info").anchor);
        frames(2);
        run.onGlThread(() -> {
            assertTrue(GameGlobals.effectManager.isOpen());
            assertSame(tower, GameGlobals.effectManager.tower);
            assertFalse(button("Sell").isEnabled());
            assertFalse(button("Info").isEnabled());
            assertTrue(button("Upgrade").isEnabled());
        });
        run.waitFor("the panel to slide in", () -> GameGlobals.effectManager.hudX <= Engine.settings.gameWidth - 207, 10000);
        tapAt(away);
        run.onGlThread(() -> {
            assertFalse(GameGlobals.effectManager.isOpen());
            assertNull(GameGlobals.soundEffects.towerSelector.getTower());
        });

        // A tap on the wave strip opens the panel of the wave there.
        tapAt(new float[] {Engine.settings.gameWidth - 20, Engine.settings.gameHeight - 60});
        run.onGlThread(() -> assertTrue(GameGlobals.scoreTracker.open));
        run.waitFor("the wave panel to slide in", () -> GameGlobals.scoreTracker.panelY < Engine.settings.gameWidth - 200, 10000);
        tapAt(away);
        run.onGlThread(() -> assertFalse(GameGlobals.scoreTracker.open));
    }

    /** The point of the board that the screen shows at the screen point. */
    private static Vector2 boardPoint(float[] screen) {
        Vector2 world = new Vector2();
        Engine.camera.screenToWorld(new Vector2(screen[0], screen[1]), world);
        return world;
    }

    @Test
    public void oncePlayedClearTakesBackOnlyWhatWasDoneInTheLastSeconds() {
        start();
        Tower[] towers = new Tower[2];
        int[] cash = new int[1];
        // Towers that do not shoot, so that no bounty moves the cash; the creeps that get by cost
        // no level here.
        run.onGlThread(() -> {
            GameGlobals.gameState.setCash(1000);
            GameGlobals.gameState.setLives(1000);
            towers[0] = GameGlobals.playerData.placeTower(TowerType.Boost, freeTileInView());
        });
        run.tap(100, 30);
        run.waitFor("the first wave", () -> GameGlobals.gameState.getWave() == 1, 10000);
        frames(2);
        run.onGlThread(() -> {
            // The start closes what was built before it.
            assertFalse(button("Clear").isEnabled());
            cash[0] = cash();
            towers[1] = GameGlobals.playerData.placeTower(TowerType.Boost, freeTileInView());
            assertTrue(button("Clear").isEnabled());
        });
        // Just built, the tower is taken back for all it cost.
        tapPanelButton("Clear");
        run.onGlThread(() -> {
            assertNull(GameGlobals.playerData.getTowerAt(towers[1].tile));
            assertEquals(cash[0], cash());
        });
        // A few seconds later the earlier tower can no longer be taken back.
        run.waitFor("clear to close", () -> !button("Clear").isEnabled(), 20000);
        tapPanelButton("Clear");
        run.onGlThread(() -> {
            assertSame(towers[0], GameGlobals.playerData.getTowerAt(towers[0].tile));
            assertEquals(cash[0], cash());
        });
    }

    @Test
    public void controlPanelStepsAsideWhileAButtonOfItIsDraggedAndComesBackAfter() {
        start();
        float[][] clear = new float[1][];
        run.onGlThread(() -> {
            clear[0] = new float[] {button("Clear").anchor.x, button("Clear").anchor.y};
            assertTrue(button("Shooter").isEnabled());
        });
        float x = clear[0][0];
        float y = clear[0][1];
        touch(new float[] {MotionEvent.ACTION_DOWN, x, y}, new float[] {MotionEvent.ACTION_MOVE, x + 40, y + 40});
        run.onGlThread(() -> {
            // Down at the bottom edge, with its tower buttons off.
            assertEquals(-15, button("Shooter").anchor.y, 0.001F);
            assertFalse(button("Shooter").isEnabled());
        });
        touch(new float[] {MotionEvent.ACTION_UP, x + 40, y + 40});
        run.onGlThread(() -> {
            assertEquals(30, button("Shooter").anchor.y, 0.001F);
            assertTrue(button("Shooter").isEnabled());
        });
    }

    /** Whether a living creep of the board moves slowed by a pellet of the tower. */
    private static boolean slowedBy(Tower frost) {
        LabyrinthBoard board = GameGlobals.playerData;
        for (CreepObjectManager manager : new CreepObjectManager[] {board.creeps, board.projectiles, board.effects}) {
            for (int i = 0; i < manager.getCount(); ++i) {
                Creep creep = (Creep) manager.getObject(i);
                FrostParticle slow = creep.getEffects().getNearest();
                if (creep.isAlive() && slow != null && slow.type == frost.getStats() && creep.maxLife < creep.radius) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void frostCactusMortarElectroAndAirDefenceTowersEachReachTheCreepsInTheirWay() {
        start();
        int[] tiles = new int[2];
        run.onGlThread(() -> {
            Labyrinth grid = GameGlobals.playerData.occupancy;
            GameGlobals.gameState.setCash(5000);
            // Creeps that get by cost no level here.
            GameGlobals.gameState.setLives(1000);
            int[] spawns = GameGlobals.playerData.grid.getPath(0);
            int row = spawns[spawns.length / 2] / grid.width;
            // Next to where the creeps come in, one tower at a time.
            tiles[0] = grid.toIndex(2, row - 2);
            tiles[1] = grid.toIndex(4, row - 2);
        });
        // Play, then fast forward.
        run.tap(100, 30);
        run.waitFor("the first wave", () -> GameGlobals.gameState.getWave() == 1, 10000);
        run.tap(100, 30);

        TowerType[] types = {TowerType.Frost, TowerType.Cactus, TowerType.Mortar, TowerType.Electro, TowerType.AntiAir};
        for (TowerType type : types) {
            Tower[] towers = new Tower[2];
            run.onGlThread(() -> {
                towers[0] = GameGlobals.playerData.placeTower(type, tiles[0]);
                assertNotNull(towers[0]);
                if (type == TowerType.Electro) {
                    // A second one in reach joins it in one group that fires as one.
                    towers[1] = GameGlobals.playerData.placeTower(type, tiles[1]);
                    assertSame(((ElectroTower) towers[0]).getChain(), ((ElectroTower) towers[1]).getChain());
                } else if (type == TowerType.AntiAir) {
                    // The air defence shoots only at flying creeps: a few come in as a wave does.
                    for (int i = 0; i < 4; ++i) {
                        Creep flyer = Creep.create(CreepType.Flying);
                        flyer.spawn(0, i, false, false, 1, 1000, GameGlobals.gameState.getWave(), i);
                        GameGlobals.playerData.addEntity(flyer);
                    }
                }
            });
            boolean[] reached = new boolean[1];
            long end = System.currentTimeMillis() + 60000;
            while (!reached[0]) {
                assertTrue(type + " reached the creeps in time", System.currentTimeMillis() < end);
                frames(1);
                run.onGlThread(() -> {
                    if (type == TowerType.Frost) {
                        // Frost pellets slow without damage.
                        reached[0] = slowedBy(towers[0]);
                    } else if (type == TowerType.Electro) {
                        reached[0] = ((ElectroTower) towers[0]).getChain().stats.sumWindow(false) > 0;
                    } else {
                        reached[0] = towers[0].getStats().sumWindow(false) > 0;
                    }
                });
            }
            run.onGlThread(() -> {
                if (type == TowerType.Frost) {
                    assertEquals(0, towers[0].getDamage());
                }
                for (Tower tower : towers) {
                    if (tower != null) {
                        GameGlobals.playerData.sell(tower.tile);
                    }
                }
            });
        }
    }
}
