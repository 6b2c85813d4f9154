/*
 * Checks saving a running level and bringing it back through the menus, by comparing a text
 * snapshot of the state at the save with one taken after resuming. HookedGame runs the activity
 * and the game thread; work for that thread goes through onGlThread or the hook's actions list,
 * where an action that must run again adds itself back. The first test places towers, starts the
 * wave and holds the game still once coins are earned and a creep is hurt, then saves from the
 * in-game menu and resumes from the main menu's Play. The second stores save text that is not a
 * saved game and expects a toast and the campaign menu.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Save and resume: a level saved from the in-game menu while it is played comes back, from the main
 * menu's Play and "Resume Saved", with its towers, creeps, cash, lives and wave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SaveResumeTest {
    /**
     * Set by each test so tearDown can stop its game even when an assertion fails.
     */
    private HookedGame game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    /** The state a save keeps, as text: cash, lives, wave, towers and the creeps alive. */
    private static String snapshot() {
        // Reads the live globals, so callers take it on the game thread or while holding the
        // command queue lock.
        LabyrinthBoard board = GameGlobals.playerData;
        StringBuilder text = new StringBuilder();
        text.append("cash=").append(GameGlobals.gameState.getCash())
                .append(" lives=").append(GameGlobals.gameState.getLives())
                .append(" wave=").append(GameGlobals.gameState.getWave())
                .append(" phase=").append(GameGlobals.gameState.getPhase()).append('\n');
        List<String> towers = new ArrayList<String>();
        for (int i = 0; i < board.towers.getActiveCount(); i++) {
            Tower tower = (Tower) board.towers.getObject(i);
            // Each tower as type@tile:upgrade level.
            towers.add(tower.getType() + "@" + tower.tile + ":" + tower.getUpgradeLevel());
        }
        // Towers placed in this frame join the board at the next.
        for (int i = 0; i < board.towers.pendingAdd.count(); i++) {
            Tower tower = (Tower) board.towers.pendingAdd.get(i);
            towers.add(tower.getType() + "@" + tower.tile + ":" + tower.getUpgradeLevel());
        }
        // Sorted so the order inside the manager does not change the text.
        Collections.sort(towers);
        text.append(towers).append('\n');
        List<String> creeps = new ArrayList<String>();
        // All three managers are scanned and every object in them is read as a creep.
        CreepObjectManager[] managers = { board.creeps, board.projectiles, board.effects };
        for (CreepObjectManager manager : managers) {
            for (int i = 0; i < manager.getActiveCount(); i++) {
                Creep creep = (Creep) manager.getObject(i);
                // A creep killed in this frame leaves the board at the next.
                if (!creep.isAlive()) {
                    continue;
                }
                // " hurt " marks a creep below its initial life; the hold condition looks for it.
                creeps.add(creep.getType() + (creep.getCurrentLife() < creep.getInitialLife() ? " hurt" : "")
                        + " life=" + creep.getCurrentLife() + "/" + creep.getInitialLife()
                        + " at " + creep.anchor.x + "," + creep.anchor.y);
            }
        }
        Collections.sort(creeps);
        text.append(creeps);
        return text.toString();
    }

    @Test
    public void gameSavedWhilePlayingIsResumedFromTheMainMenu() {
        game = new HookedGame();
        assertNull(game.switcher.getSavedGame());
        game.startLevel(ScenarioLevels.createScenario(ScenarioType.Lawn, 2, false));

        // One-element array so the lambdas can set it.
        final boolean[] held = { false };
        game.onGlThread(() -> {
            LabyrinthBoard board = GameGlobals.playerData;
            Labyrinth grid = board.occupancy;
            int[] spawns = board.grid.getPath(0);
            // The middle tile of the first path; dividing its tile index by the grid width gives
            // its row.
            int row = spawns[spawns.length / 2] / grid.width;
            // Cash high enough for every placement below to succeed, which the non-null checks
            // require.
            GameGlobals.gameState.setCash(3000);
            // Towers beside the creeps' way, and an upgraded one out of their reach.
            assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(6, row - 2)));
            assertNotNull(board.placeTower(TowerType.Frost, grid.toIndex(10, row + 1)));
            assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(14, row - 2)));
            assertNotNull(board.placeTower(TowerType.Shooter, grid.toIndex(18, row + 1)));
            // Column 2, row 1, away from the path's row; upgraded twice so the snapshot records an
            // upgrade level.
            Tower far = board.placeTower(TowerType.Shooter, grid.toIndex(2, 1));
            far.upgrade();
            far.upgrade();
            // Play, as its button does.
            GameGlobals.gameState.reportGameOver();
            GameGlobals.waveTimer.setHoldWaves(false);
            // Once coins are earned and a creep is hurt, the game is held still.
            game.hook.actions.add(new Runnable() {
                @Override
                public void run() {
                    // Checked once per frame; the action adds itself back until both hold, then
                    // sets the game speed to 0 so the state stops changing before the save.
                    if (GameGlobals.gameState.getBoard().getAccumulated() >= 1 && snapshot().contains(" hurt ")) {
                        GameGlobals.gameSpeed = 0;
                        held[0] = true;
                    } else {
                        game.hook.actions.add(this);
                    }
                }
            });
        });
        // Waits up to two minutes for the hold.
        HookedGame.waitFor("coins earned and a creep hurt", () -> held[0], 120000);

        // The in-game menu's "Main menu", then "Save" in its "Discard Game?" dialog.
        game.activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        HookedGame.idle();
        game.activity.findViewById(R.id.btnInGameMainMenu).performClick();
        HookedGame.idle();
        final Dialog discard = ShadowDialog.getLatestDialog();
        assertEquals("Discard Game?", ((TextView) discard.findViewById(R.id.slideAndFlyTitle)).getText().toString());
        final String saved;
        // Holding the command queue's lock keeps the game thread from changing the state while the
        // snapshot is read.
        synchronized (game.host.threadManager.commandQueue.lock) {
            saved = snapshot();
        }
        // The save must be taken mid-wave with a hurt creep, or the comparison would not cover
        // creeps.
        assertTrue(saved, saved.contains("PLAYING") && saved.contains(" hurt "));
        // The dialog's second button saves and ends the running game.
        discard.findViewById(R.id.btnSlideAndFlyDialog2).performClick();
        HookedGame.idle();
        assertFalse(game.host.gameRunning);
        assertNotNull(game.switcher.getSavedGame());

        // The main menu's Play offers the save, and "Resume Saved" brings the game back.
        game.activity.findViewById(R.id.btnMainStart).performClick();
        HookedGame.idle();
        final Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("Resume Game?", ((TextView) resume.findViewById(R.id.slideAndFlyTitle)).getText().toString());
        final String[] restored = new String[1];
        // The game thread is started around the click so the resumed level runs.
        game.start(() -> resume.findViewById(R.id.btnSlideAndFlyDialog1).performClick());
        // Queued after the start, so the snapshot is taken on the game thread once the restored
        // level runs.
        game.hook.actions.add(() -> restored[0] = snapshot());
        HookedGame.waitFor("the resumed level", () -> restored[0] != null, 30000);
        // Equal text means every tower, creep, cash, lives and wave value came back unchanged.
        assertEquals(saved, restored[0]);
        // A save is resumed once.
        assertFalse(PreferenceStores.getDefaultStore().contains("PREF_KEY_SAVED_GAME"));
    }

    @Test
    public void unreadableSaveIsReportedAndPlayGoesOnToTheCampaign() {
        game = new HookedGame();
        // Valid Base64 whose decoded bytes are not a saved game, so reading the save fails after
        // decoding.
        PreferenceStores.getDefaultStore().putString("PREF_KEY_SAVED_GAME", Base64Codec.encode("not a saved game".getBytes()));

        game.activity.findViewById(R.id.btnMainStart).performClick();
        HookedGame.idle();

        // Play goes on to the campaign menu after the failed read.
        assertTrue(MasterViewSwitcher.getCurrentPanel(game.switcher).controller instanceof CampaignMenu);
        assertEquals("Sorry, but we lost your save game. Issue has been reported",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The unreadable save is dropped.
        assertNull(game.switcher.getSavedGame());
    }
}
