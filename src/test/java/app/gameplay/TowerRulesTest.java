package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.privemex.tdfull2.resources.TowerAttributeType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The price, range and damage rules of the towers, checked on towers standing on a running level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TowerRulesTest {
    private LevelRun run;

    @After
    public void tearDown() {
        if (run != null) {
            run.stop();
        }
    }

    /** Starts the level once the player's progress is set up as the action leaves it. */
    private void start(Runnable progress) {
        run = new LevelRun();
        progress.run();
        run.startWithHook(GameDefinition.create(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false)));
    }

    /** The top-left tile of a tower near the middle of the board, shifted by whole towers. */
    private static int tile(int towersRight) {
        Labyrinth grid = GameGlobals.playerData.occupancy;
        return grid.toIndex(grid.width / 2 + 2 * towersRight, grid.height / 2 - 2);
    }

    @Test
    public void upgradesCostThePriceStepAndSalesRefundAllBeforeTheStartAndThreeQuartersAfter() {
        start(() -> { });
        run.onGlThread(() -> {
            GameState state = GameGlobals.gameState;
            state.setCash(1000);
            // Shooter prices by level are 5, 20, 40: each level costs the step from the one before.
            Tower tower = GameGlobals.playerData.placeTower(TowerType.Shooter, tile(0));
            assertEquals(995, state.getCash());
            assertEquals(15, tower.nextCost());
            tower.upgrade();
            assertEquals(1, tower.getUpgradeLevel());
            assertEquals(980, state.getCash());
            assertEquals(20, tower.getPrice());
            assertEquals(20, tower.getSellPrice());

            // Short of cash, nothing happens.
            state.setCash(19);
            assertFalse(tower.canUpgrade());
            tower.upgrade();
            assertEquals(1, tower.getUpgradeLevel());
            assertEquals(19, state.getCash());

            // The level cap of the definition (2 without bought levels) ends the upgrades.
            state.setCash(980);
            tower.upgrade();
            assertEquals(2, tower.getUpgradeLevel());
            assertEquals(960, state.getCash());
            assertTrue(tower.isMaxLevel());
            assertEquals(-1, tower.nextCost());
            tower.upgrade();
            assertEquals(2, tower.getUpgradeLevel());
            assertEquals(960, state.getCash());

            // Before the start a sale returns everything paid; once started, 75 %, truncated.
            assertEquals(40, tower.getSellPrice());
            state.setPhase(GamePhase.PLAYING);
            assertEquals(30, tower.getSellPrice());
            GameGlobals.playerData.sell(tower.tile);
            assertEquals(990, state.getCash());

            // Undoing an upgrade gives back its step.
            Tower mortar = GameGlobals.playerData.placeTower(TowerType.Mortar, tile(1));
            assertEquals(960, state.getCash());
            mortar.upgrade();
            assertEquals(930, state.getCash());
            mortar.downgrade();
            assertEquals(0, mortar.getUpgradeLevel());
            assertEquals(960, state.getCash());
        });
    }

    @Test
    public void rangeAndDamageFollowTheResearchAndTheBoostersAround() {
        start(() -> {
            ProgressStore.setTowerDamage(TowerType.Shooter, 2, TowerAttributeType.Range);
            ProgressStore.setTowerDamage(TowerType.Shooter, 5, TowerAttributeType.DamageOrSpeed);
            ProgressStore.setTowerDamage(TowerType.Frost, 5, TowerAttributeType.DamageOrSpeed);
        });
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            GameGlobals.gameState.setCash(1000);
            Tower shooter = board.placeTower(TowerType.Shooter, tile(0));
            Tower mortar = board.placeTower(TowerType.Mortar, tile(-2));
            Tower frost = board.placeTower(TowerType.Frost, tile(-4));

            // Range: the table's 60 at 0.769 plus 10 % per research level, scaled to the tiles.
            float range = 60 * 0.7692308F * 1.2F * board.tileSize / 42 * 3;
            assertEquals(range, shooter.getRange(), 0.001F);
            // Damage: half the table's Power plus 20 % of that per research level; the Mortar has
            // none, the Frost tower's research speeds it up and its Power stays.
            assertEquals(10, shooter.getDamage());
            assertEquals(9, mortar.getDamage());
            assertEquals(0, frost.getDamage());
            assertEquals(2500 / 1.5F, frost.sortByPhase(), 0.01F);
            assertEquals(2500 / 1.5F, shooter.sortByPhase(), 0.01F);

            // A booster next to the tower adds its Power as a percentage; selling it takes that back.
            Tower booster = board.placeTower(TowerType.Boost, tile(1));
            assertNotNull(booster);
            assertTrue(shooter.isBoosted());
            assertEquals(11, shooter.getDamage());
            assertFalse(mortar.isBoosted());
            board.sell(booster.tile);
            assertFalse(shooter.isBoosted());
            assertEquals(10, shooter.getDamage());

            // A creep is in reach while its centre is nearer than the range plus half its size.
            Creep creep = Creep.create(CreepType.Normal);
            creep.fullDistance = 20;
            creep.anchor.set(shooter.anchor.x + range + 9.9F, shooter.anchor.y);
            assertTrue(shooter.inRange(creep));
            creep.anchor.set(shooter.anchor.x, shooter.anchor.y - range - 10.1F);
            assertFalse(shooter.inRange(creep));
            creep.recycle();
        });
    }

    @Test
    public void towersAimAtTheCreepNearestItsGoalUnlessShotsOnTheirWayWillKillIt() {
        start(() -> { });
        Tower[] tower = new Tower[1];
        Creep[] creeps = new Creep[2];
        run.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            GameGlobals.gameState.setCash(1000);
            tower[0] = board.placeTower(TowerType.Shooter, tile(0));
            // Two creeps of a wave, the second one sent later and so further from the goal.
            for (int i = 0; i < 2; ++i) {
                creeps[i] = Creep.create(CreepType.Normal);
                creeps[i].spawn(0, 3 * i, false, false, 1, 50, 0, i);
                board.addEntity(creeps[i]);
            }
        });
        int frame = GameGlobals.coinWallet.frameCount;
        run.waitFor("the creeps on the board", () -> GameGlobals.coinWallet.frameCount > frame + 2, 10000);
        run.onGlThread(() -> {
            Tower shooter = tower[0];
            float range = shooter.getRange();
            Creep ahead = creeps[0];
            Creep behind = creeps[1];
            assertTrue(ahead.getCachedLength() < behind.getCachedLength());

            // Both in reach, the one behind nearer the tower: the one ahead is aimed at.
            ahead.anchor.set(shooter.anchor.x + range * 0.9F, shooter.anchor.y);
            behind.anchor.set(shooter.anchor.x + 1, shooter.anchor.y);
            assertSame(ahead, shooter.pickTarget());
            // Shots already on their way that take all its life leave it to them.
            ahead.addStat(50);
            assertSame(behind, shooter.pickTarget());
            ahead.addStat(-1);
            assertSame(ahead, shooter.pickTarget());
            // Out of reach a creep is no target.
            ahead.anchor.set(shooter.anchor.x + range * 2, shooter.anchor.y);
            behind.anchor.set(shooter.anchor.x, shooter.anchor.y - range * 2);
            assertNull(shooter.pickTarget());
        });
    }
}
