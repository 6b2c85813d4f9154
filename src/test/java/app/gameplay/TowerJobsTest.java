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
 * built and paid for, a tapped tower is upgraded and sold through its edit ring, the clear button
 * takes the last of these back, and the towers shoot the creeps that Play sends.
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

    /** A buildable tile near the middle of the board whose finger point lies on the screen. */
    private static int freeTileInView() {
        LabyrinthBoard board = GameGlobals.playerData;
        Labyrinth grid = board.occupancy;
        for (int d = 0; d < grid.width; ++d) {
            for (int column = grid.width / 2 - d; column <= grid.width / 2 + d; ++column) {
                int tile = grid.toIndex(column, grid.height / 2);
                float[] finger = fingerFor(tile);
                if (board.isTileBuildable(tile) && finger[0] > 20 && finger[0] < Engine.settings.gameWidth - 60
                        && finger[1] > 80 && finger[1] < Engine.settings.gameHeight - 20) {
                    return tile;
                }
            }
        }
        throw new AssertionError("no free tile in view");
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
    public void dropThatWouldCloseEveryPathIsRefusedWithoutCharge() {
        start();
        int[] gap = new int[1];
        int[] cash = new int[1];
        float[][] points = new float[2][];
        List<TowerPlacementFailed> failures = new ArrayList<TowerPlacementFailed>();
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
            // A wall across the board that leaves a gap of two tiles at the bottom.
            int column = grid.width / 2;
            for (int top = 1; top + 1 < grid.height - 1; top += 2) {
                assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(column, top)));
            }
            gap[0] = grid.toIndex(column, grid.height - 3);
            assertTrue(board.isTileBuildable(gap[0]));
            cash[0] = cash();
            RangeButton shooter = button("Shooter");
            points[0] = new float[] {shooter.anchor.x, shooter.anchor.y};
            points[1] = fingerFor(gap[0]);
        });
        drag(points[0], points[1]);
        run.onGlThread(() -> {
            assertNull(GameGlobals.playerData.getTowerAt(gap[0]));
            assertEquals(cash[0], cash());
            assertEquals(1, failures.size());
            assertEquals(TowerPlacementFailed.CREEP_BLOCKED, failures.get(0));
        });
    }

    @Test
    public void tappedTowerIsUpgradedAndSoldAndClearTakesBackTheLastAction() {
        start();
        Tower[] placed = new Tower[1];
        int[] cash = new int[1];
        run.onGlThread(() -> {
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
}
