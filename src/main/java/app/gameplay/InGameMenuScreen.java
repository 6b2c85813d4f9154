/*
 * Shows the pause menu for a running level and acts on its buttons. onResult must run before any
 * click or isDone, because it caches the LevelResult, definition and coin count that the labels
 * and discardOrExit read. Resume returns to the game view and sound flips the stored preference.
 * Restart and main menu go through discardOrExit, which asks for confirmation once coins have been
 * earned.
 */
package app.gameplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.sounds.MusicPlayer;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;

/**
 * Presents a minimal in-game menu with Resume, Sound, and Quit.
 */
public final class InGameMenuScreen extends ResultCallback implements
        View.OnClickListener {
    private final Button resumeButton;
    private final Button soundButton;
    private final TextView mapTitleView;
    private final TextView mapLevelView;
    private final TextView scoreView;
    private final TextView waveView;
    private final MasterViewSwitcher switcher;
    private final View view;
    int soundOnPrefKey = R.string.prefKeySoundOn;
    private LevelResult gameData;
    private GameDefinition gameDefinition;
    private int coinsEarned;

    public InGameMenuScreen(
            final MasterViewSwitcher switcher,
            final View view) {
        this.switcher = switcher;
        this.view = view;
        resumeButton = (Button) this.view.findViewById(R.id.btnIngameResume);
        soundButton = (Button) this.view.findViewById(R.id.btnInGameSoundAllSound);
        mapTitleView = (TextView) this.view.findViewById(R.id.ingameMapTitle);
        mapLevelView = (TextView) this.view.findViewById(R.id.ingameMapLevel);
        scoreView = (TextView) this.view.findViewById(R.id.ingameScore);
        waveView = (TextView) this.view.findViewById(R.id.ingameWaveCount);

        // onClick also handles restart and main-menu ids that this constructor never looks up.
        FontApplier.setOnClickListeners((ViewGroup) view, this);
    }

    @Override
    public void onClick(
            final View currentView) {
        ButtonSounds.play(ButtonSounds.buttonClick);
        switch (currentView.getId()) {
            case R.id.btnIngameResume:
                switcher.showBackgroundMenu();
                break;
            case R.id.btnIngameRestart:
                discardOrExit(false);
                break;
            case R.id.btnInGameMainMenu:
                discardOrExit(true);
                break;
            // The inverted flag is written first so that updateSoundButton reads the new value;
            // the click sound above was already played under the old setting.
            case R.id.btnInGameSoundAllSound: {
                boolean soundOn = PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn);
                PreferenceStores.getDefaultStore().putBooleanByResId(R.string.prefKeySoundOn, !soundOn);
                updateSoundButton();
                ButtonSounds.setSoundOn(!soundOn);
                MusicPlayer.getInstance().loadSounds();
                break;
            }
            default:
                throw new IllegalStateException("id: " + currentView.getId());
        }
    }

    @Override
    public void onResult(
            final Object data) {
        updateSoundButton();
        gameData = (LevelResult) data;
        gameDefinition = gameData.definition;

        coinsEarned = gameData.money;
        scoreView.setText("Coins earned so far: " + coinsEarned);
        // Shows waves reached against the total, e.g. score 3 on a 10-wave scenario gives Wave
        // 3/10; level and difficulty are shown one-based.
        waveView.setText("Wave " + gameData.score + "/"
                + gameDefinition.scenario.waves.length);

        mapTitleView.setText(gameDefinition.scenario.getDisplayName());
        mapLevelView.setText("Level " + (gameDefinition.scenario.level + 1) + "/Difficulty " +
                (gameDefinition.scenario.difficulty + 1));
    }

    private void updateSoundButton(
    ) {
		if (PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn)) {
			soundButton.setBackgroundResource(R.drawable.button_sound);
		} else {
			soundButton.setBackgroundResource(R.drawable.button_sound_off);
		}
	}

    @Override
    public void start() {
        resumeButton.requestFocus();
    }

    @Override
    public boolean isDone() {
        // Back is handled like main menu: it may open the discard dialog, yet it reports done at
        // once.
        discardOrExit(true);
        return true;
    }

    private void discardOrExit(final boolean exit) {
        // With coins at stake the player must confirm. Save is offered only when exiting a
        // non-tutorial level, Discard passes the coins and exit flag to ActivityResumeRunnable,
        // and Cancel has no action.
        if (coinsEarned > 0) {
            final boolean canSave = !gameDefinition.scenario.isTutorial();

            final TowerDefenseActivity activity = switcher.activity;
            final DialogBuilder builder = new DialogBuilder(activity)
                    .setTitle("Discard Game?")
                    .setMessage("Do you want to discard this game?");

            final ActivityResumeRunnable discardGame =
                    new ActivityResumeRunnable(activity, coinsEarned, exit);
            if (!exit || !canSave) {
                builder.hideNegativeButton();
            } else {
                builder.setNegativeButton("Save", new ActivityPauseRunnable(activity));
            }

            builder.setPositiveButton("Discard", discardGame);
            builder.setNeutralButton("Cancel", null);
            builder.dialog.show();
        } else {
            // With nothing earned, the action happens directly: exit finishes the maze display and
            // restart reloads the level.
            if (exit) {
                switcher.onMazeDisplayFinished();
            } else {
                switcher.restartCurrentLevel();
            }
        }
        // Abandoned statistics are sent on every call, right after any dialog is shown and before
        // a choice is made in it.
        DetailedStatsSubmitter.submitStatistics(gameData, CompletionStatus.Abandoned,
                gameData.definition.scenario.difficulty,
                gameData.definition.scenario);
    }
}
