/*
 * Fills the post-level screen from a LevelResult and turns the outcome into stored progress,
 * rewards and prompts. onResult is the entry point: it casts the data, decides victory and
 * first-time win, and records counters and statistics. It then shows loss hints or rate/review
 * prompts, grants diamonds, lists escaped creeps and settles the queen encounter. The wonFirstTime
 * and scenario fields it leaves behind are read later by onClick, so the buttons behave as
 * intended only after onResult has run. isDone hands control back to the switcher.
 */
package app.gameplay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.gui.dialogs.HintsDialogBuilder;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;
import dk.lantevik.views.GameActivity;

import java.util.List;

/**
 * Screen to be displayed when game is over.
 */
public final class GameOverScreen extends ResultCallback implements View.OnClickListener {
	private final MasterViewSwitcher switcher;
	private final View view;
	private final Button playAgainButton;
	private final Button mainMenuButton;
	private final Button hintsButton;
	private final TextView mapTitleView;
	private final TextView mapLevelView;
	private final TextView diamondView;
	private final TextView scoreView;
	private final View unlockRow;
	private final TextView unlockScoreView;
	private final LinearLayout escapedFirstRow;
	private final LinearLayout escapedSecondRow;
	private final TextView escapedText;
	private final TextView gameOverText;
	private final TextView queenText;
	private final TextView queenScoreView;
	private boolean victory;
	/**
	 * Set by onResult and read by onClick, to choose the main-menu path and to pick the scenario
	 * whose player mazes are shown.
	 */
	private boolean wonFirstTime;
	private Scenario scenario;

	/**
	 * Looks up every child view once and registers this screen as the click listener of the three
	 * buttons. The view must be a ViewGroup holding all these ids, or a cast fails or a null
	 * lookup throws when its listener is set.
	 */
	public GameOverScreen(MasterViewSwitcher switcher, View view) {
		this.switcher = switcher;
		this.view = view;
		playAgainButton = (Button) this.view.findViewById(R.id.btnGoPlayAgain);
		playAgainButton.setOnClickListener(this);
		mainMenuButton = (Button) this.view.findViewById(R.id.btnGoMainMenu);
		mainMenuButton.setOnClickListener(this);
		hintsButton = (Button) this.view.findViewById(R.id.btnGoHints);
		hintsButton.setOnClickListener(this);
		mapTitleView = (TextView) this.view.findViewById(R.id.gameoverMapTitle);
		mapLevelView = (TextView) this.view.findViewById(R.id.gameoverMapLevel);
		diamondView = (TextView) this.view.findViewById(R.id.diamondInventory);
		scoreView = (TextView) this.view.findViewById(R.id.gameoverScore);
		unlockRow = this.view.findViewById(R.id.gameoverUnlockRow);
		unlockScoreView = (TextView) this.view.findViewById(R.id.gameoverUnlockScore);
		escapedFirstRow = (LinearLayout) this.view.findViewById(R.id.gameOverInsectsThatEscapedList);
		escapedSecondRow = (LinearLayout) this.view.findViewById(R.id.gameOverInsectsThatEscapedListSecondRow);
		escapedText = (TextView) this.view.findViewById(R.id.gameOverInsectsThatEscapedText);
		gameOverText = (TextView) this.view.findViewById(R.id.btnGoGameOverText);
		queenText = (TextView) this.view.findViewById(R.id.gameoverQueenText);
		queenScoreView = (TextView) this.view.findViewById(R.id.gameoverQueenScore);
		FontApplier.apply((ViewGroup) view, switcher.activity.getTypeface());
	}

	@Override
	public final void onClick(View currentView) {
		ButtonSounds.play(ButtonSounds.buttonClick);

		// Main menu goes to the campaign only after a first-time win and calls hideCampaign
		// otherwise; any other id is treated as a wiring error and throws.
		switch (currentView.getId()) {
			case R.id.btnGoMainMenu:
				if (wonFirstTime) {
					switcher.showCampaign();
				} else {
					switcher.hideCampaign();
				}
				break;
			case R.id.btnGoPlayAgain:
				switcher.restartCurrentLevel();
				break;
			case R.id.btnGoHints:
				switcher.showOtherPlayersMazes(scenario);
				break;
			default:
				throw new IllegalStateException("id: " + currentView.getId());
		}
	}

	@Override
	public final void onResult(Object data) {
		// data must be a LevelResult; anything else throws ClassCastException.
		LevelResult result = (LevelResult) data;
		int score = result.maxScore;
		scenario = result.definition.scenario;
		mapTitleView.setText(scenario.getDisplayName());
		mapLevelView.setText("Difficulty " + (scenario.difficulty + 1));
		// A positive maxScore counts as a win; zero or a negative value is a loss.
		victory = (score > 0);
		// True when the stored stars for this scenario type are below this level, e.g. stars 2 and
		// level 3. A first-time win then calls setStars with 3, so winning the same level again
		// gives false and no lives bonus.
		boolean hasBeatenLevel = ScenarioLevels.getStars(scenario.scenarioType) < scenario.level;
		wonFirstTime = victory && hasBeatenLevel;
		// Remaining lives become bonus diamonds only on a first-time win, e.g. 7 lives gives 7;
		// every other outcome gives 0.
		int diamondsWon = wonFirstTime ? result.lives : 0;
		// Record stats for game.
		recordGameStats(result.creeps, score, result.definition, wonFirstTime, hasBeatenLevel);

		// Submit statistics for game.
		CompletionStatus status = wonFirstTime
				? CompletionStatus.WonFirstTime : (result.maxScore > 0 ? CompletionStatus.Won : CompletionStatus.Lost);
		final int difficulty = scenario.difficulty;
		DetailedStatsSubmitter.submitStatistics(result, status, difficulty, scenario);
		// Write down time.
		final int replayGameTime = result.viewWidth;
		// Adds to a running total rather than overwriting it, e.g. difficulty 2 accumulates under
		// PREF_KEY_GAMETIME2.
		PreferenceStores.getDefaultStore().addInt(gameTimePrefKey(difficulty), replayGameTime);

		if (!victory) {
			// Tell the player what the problem was.
			HintsDialogBuilder.showPlayHints(result, switcher.activity, difficulty);
			gameOverText.setText("Game Over");

			// Once the unlock countdown for this scenario reaches zero, the hints button appears
			// and the main-menu button is centred. Before that, hints stay hidden and the
			// main-menu button is pinned to the left.
			if (DifficultyHelper.getUnlockRemainingMillis(scenario) <= 0) {
				hintsButton.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainMenuButton.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			} else {
				hintsButton.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainMenuButton.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}
		} else {
			// Ok, they won. Show a message asking them to rate the game.
			hintsButton.setVisibility(View.INVISIBLE);
			gameOverText.setText("Victory");

			final TowerDefenseActivity activity = switcher.activity;

			// Rate the game???
			if (PreferenceStores.getNonBackupStore().getIntOrZero("prefKeyNumberOfGamesPlayedRateTheGame") == 5) {
				DialogBuilder dialog = new DialogBuilder(activity);
				dialog.setTitle("Rate the game!");
				dialog.setMessage("If you like the game please rate and/or +1 it on the market.");
				dialog.setPositiveButton("Sure!", new RateGameRunnable(activity));
				dialog.setNegativeButton("Never", new RateNeverRunnable());
				dialog.setNeutralButton("Later", new RateLaterRunnable());
				dialog.dialog.show();

				PreferenceStores.getNonBackupStore().addInt(
						"prefKeyNumberOfGamesPlayedRateTheGame", 1
				);
			} else if (PreferenceStores.getNonBackupStore().getIntOrZero("prefKeyNumberOfGamesPlayedRateTheGame") > 5) {
				if (PreferenceStores.getNonBackupStore().getIntOrZero("prefKeyNumberOfGamesPlayedReviewTheGame") == 5) {
					DialogBuilder dialog = new DialogBuilder(activity);
					dialog.setTitle("Review the game!");
					dialog.setMessage("It will help this game a lot if will give it a review on the market, a few words are enough.");
					dialog.setPositiveButton("Sure!", new ReviewGameRunnable(activity));
					dialog.setNegativeButton("Never", new ReviewNeverRunnable());
					dialog.setNeutralButton("Later", new ReviewLaterRunnable());
					dialog.dialog.show();

					PreferenceStores.getNonBackupStore().addInt(
							"prefKeyNumberOfGamesPlayedReviewTheGame", 1
					);
				} else if (PreferenceStores.getNonBackupStore().getIntOrZero("prefKeyNumberOfGamesPlayedReviewTheGame") < 5) {
					PreferenceStores.getNonBackupStore().addInt(
							"prefKeyNumberOfGamesPlayedReviewTheGame", 1
					);
				}
			} else {
				PreferenceStores.getNonBackupStore().addInt(
						"prefKeyNumberOfGamesPlayedRateTheGame", 1
				);
			}
		}

		// These hint checks run for wins and losses alike.
		HintsDialogBuilder.checkArmoredCreeps(scenario, result.creeps, result.score);

		if (HintsDialogBuilder.isLateGame(result)) {
			HintsDialogBuilder.markHintShown(HintsDialogBuilder.Hints.BuildALabyrinth);
		}

		// A first-time win stores the new star level, shows the lives bonus in the unlock row and
		// tells the locking method which difficulty was cleared.
		if (wonFirstTime) {
			ScenarioLevels.setStars(scenario.scenarioType, scenario.level);
			unlockScoreView.setText(diamondsWon + "");
			playAgainButton.setVisibility(View.INVISIBLE);

			LockingMethod.getInstance().onLevelCleared(difficulty);
		} else {
			playAgainButton.setVisibility(View.VISIBLE);
		}

		unlockRow.setVisibility(wonFirstTime ? View.VISIBLE : View.INVISIBLE);

		int coins = result.money;
		scoreView.setText(coins + "");
		// Level coins are added on top of the lives bonus, e.g. 40 coins plus 7 lives gives 47
		// diamonds; the view then shows the new inventory total.
		int diamonds = diamondsWon + coins;
		DiamondInventory.addDiamonds(diamonds);
		diamondView.setText(DiamondInventory.getDiamonds() + "");

		// hide play again button after a victory
		playAgainButton.setVisibility(victory ? View.INVISIBLE : View.VISIBLE);

		showEscapedInsects(result);

		final TowerDefenseActivity activity = switcher.activity;
		final Queen queen = scenario.queen;

		// Examine the queen stuff.
		if (queen != null) {
			queenText.setVisibility(View.VISIBLE);

			// Queen escaped???
			if (result.queenLevel == 2) {
				QueenManager.advanceDifficulty();
				final Queen newQueen = QueenManager.getActiveQueen();
				String msg = "Queen " + newQueen.name + " escaped to \"" + ScenarioTypeNames.getScenarioName(newQueen.scenarioType) + "\" scenario. Find her for a rematch!";
				DialogBuilder dialog = BossDialogs.createQueenDialog(activity, newQueen.creepType, "\"We shall meet again...\"", msg);
				final Dialog realDialog = dialog.dialog;
				BossDialogs.showBossHighlight(activity, dialog);
				realDialog.show();

				queenText.setText(queen.name + " escaped");
				queenScoreView.setVisibility(View.INVISIBLE);
			} else if (result.queenLevel == 1) {
				// Queen killed. Glory!
				Queen theQueen = QueenManager.getActiveQueen();
				// The squashed queen is read before selectNextQueen, so the reward and dialog
				// refer to her and not to whichever queen becomes active next. A null next queen
				// only drops the second sentence of the message.
				QueenManager.selectNextQueen();
				Queen nextQueen = QueenManager.getActiveQueen();

				// Award the coins, too.
				DiamondInventory.addDiamonds(theQueen.rewardCoins);

				String title = theQueen.name + " squashed";
				String msg = "You have been awarded " + theQueen.rewardCoins + " coins. ";
				if (nextQueen != null) {
					msg += "Another queen has been spotted on \"" + ScenarioTypeNames.getScenarioName(nextQueen.scenarioType) + "\".";
				}

				DialogBuilder dialog = BossDialogs.createQueenDialog(activity, theQueen.creepType, title, msg);
				dialog.dialog.show();

				queenText.setText("Squashed " + queen.name);

				queenScoreView.setVisibility(View.VISIBLE);
				// The label shows the reward of the scenario's queen, while the coins added above
				// come from the queen that was active.
				queenScoreView.setText(queen.rewardCoins + "");
			} else {
				queenScoreView.setVisibility(View.INVISIBLE);
				queenText.setVisibility(View.INVISIBLE);
			}
		} else {
			queenScoreView.setVisibility(View.INVISIBLE);
			queenText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Public and static so any caller can build the same per-difficulty key, e.g. difficulty 0
	 * gives PREF_KEY_GAMETIME0.
	 */
	public static String gameTimePrefKey(final int difficulty) {
		return "PREF_KEY_GAMETIME" + difficulty;
	}

	/**
	 * Empties both icon rows first, so icons from a previous result never remain.
	 */
	private void showEscapedInsects(LevelResult result) {
		escapedFirstRow.removeAllViews();
		escapedSecondRow.removeAllViews();

		if (result.creeps.size() == 0) {
			escapedText.setVisibility(View.INVISIBLE);
		} else {
			escapedText.setVisibility(View.VISIBLE);

			for (int i = 0; i < result.creeps.size(); ++i) {
				// Each entry is unboxed from Integer, so a null element throws.
				int type = (Integer) result.creeps.get(i);

				ImageView img = (ImageView) Engine.activity.getLayoutInflater().inflate(R.layout.menu_gameover_insect_that_escaped, null);
				// creep types 10 to 18 get a larger icon
				boolean isBossMonster = type >= 10 && type <= 18;
				final int size;
				if (isBossMonster) {
					// Icon size is given in dp and scaled by screen density, e.g. density 2.0
					// gives 62 px for bosses and 52 px otherwise.
					size = (int) (31 * img.getResources().getDisplayMetrics().density);
				} else {
					size = (int) (26 * img.getResources().getDisplayMetrics().density);
				}

				img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				img.setImageResource(CreepTypeMapper.getCreepSpriteRes(type));

				// The first half, rounded down, fills the top row. With 5 creeps, indices 0 and 1
				// go on top and 2 to 4 below; a single creep goes to the second row because 1/2 is
				// 0.
				if (i < result.creeps.size() / 2) {
					escapedFirstRow.addView(img);
				} else {
					escapedSecondRow.addView(img);
				}
			}
		}
	}

	/**
	 * Per-creep escapes, per-difficulty losses and first-clear difficulty stats are counted only
	 * when hasBeatenLevel is true; cumulative win and loss totals are counted for every game.
	 */
	private static void recordGameStats(final List<Integer> creeps, int score, GameDefinition definition,
			boolean wonFirstTime, boolean hasBeatenLevel) {
		final int difficulty = definition.scenario.difficulty;
		if (hasBeatenLevel) {
			if (score <= 0) {
				// Each list entry adds one, so a creep type that escaped three times adds three to
				// its key.
				for (Integer c : creeps) {
					final int creepType = c;
					final String key = CreepStatsReporter.creepEscapedKey(difficulty, creepType);
					PreferenceStores.getDefaultStore().addInt(key, 1);
				}
				PreferenceStores.getDefaultStore().addInt("LOST_THIS_DIFFICULTY_PREFS_KEY" + difficulty, 1);
			} else {
				if (wonFirstTime) { // only reported first try.
					// Difficulty stats are submitted only when the stored value under
					// prefKeyFirstVersion is at least 11.
					if (PreferenceStores.getDefaultStore().getIntOrZero(GameActivity.prefKeyFirstVersion)
							>= 11) {
						CreepStatsReporter.submitDifficultyStats(difficulty);
					}
				}
			}
		}
		if (score > 0) {
			PreferenceStores.getDefaultStore().addInt("CUMMULATIVE_WINS_PREFS_KEY", 1);
		} else {
			PreferenceStores.getDefaultStore().addInt("CUMMULATIVE_LOST_PREFS_KEY", 1);
		}
	}

	@Override
	public final boolean isDone() {
		// Leaving this screen hands control back to the switcher and always reports done.
		switcher.onMazeDisplayFinished();

		return true;
	}

	@Override
	public final void start() {
		view.requestFocus();
	}
}
