/*
 * Shows at most one gameplay hint dialog after a level, chosen from the level result and the wave,
 * and records seen hints as flags in the default preference store. Titles, messages and icons are
 * indexed by the hint's ordinal, so these arrays follow the order of the Hints constants. A dialog
 * appears only while its flag is unset. showHint sets the flag as it shows, while the labyrinth
 * and snail dialogs leave it unset, and checkArmoredCreeps can set the snail flag without showing
 * anything.
 */
package com.privemex.tdfull2.gui.dialogs;

import android.app.Dialog;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

import app.gameplay.DialogBuilder;
import app.gameplay.LevelResult;
import app.gameplay.PreferenceStores;
import app.gameplay.ProgressStore;
import app.gameplay.Scenario;

import java.util.List;

public final class HintsDialogBuilder {
	private static String[] hintTitles = { "Upgrade Your Plants", "High Difficulty Chosen", "Killing Snails", "Killing Bees", "Build a Maze" };
	private static String[] hintMessages = new String[] {
		"Hint: Upgraded plants are much better value for money. Tap the plant, then tap the arrow to upgrade.",
		"Hint: You have chosen a high difficulty. If you find it too hard try a lower one first or try the \"recommended\" difficulty.",
		"Hint: Upgraded plants that give high damage pr shot are more efficient at punching through Snails' armor.",
		"Hint: The anti air plant is extremely effective at taking out bees. Get it from the shop.",
		"Hint: Build long corridors to make the bugs run longer."
	};
	private static int[] hintIcons = { R.drawable.upgrade_towers, -1, R.drawable.killing_snails, R.drawable.killing_bees, R.drawable.build_a_labyrinth, -1 };

	public static void showPlayHints(LevelResult levelResult, TowerDefenseActivity activity, int scenarioWave) {
		
		// Waves below 3 need 15 creeps, waves 3 to 4 need 20, and later waves need 45.
		int minAccuracyCreepCount = scenarioWave < 3 ? 15 : (scenarioWave < 5 ? 20 : 45);
		
		// Share of entries equal to 1 or 10. An empty list gives NaN, which fails every comparison
		// below, so both the flier and the snail hints are skipped.
		float fractionOf15And19 = ratioMatching(1, 10, levelResult.creeps);
		float fractionOf5And13 = ratioMatching(5, 14, levelResult.creeps);
		
		// At most one hint is shown; each check only runs if the previous ones showed nothing
		if( isLateGame(levelResult) || scenarioWave <= 0 || !showHintDialog(Hints.BuildALabyrinth, activity, false) ) {
			if( levelResult.creepCount < minAccuracyCreepCount || levelResult.accuracyPercent >= 10 || !showHint(Hints.UpgradeYourPlants, activity) ) {
				if( !(fractionOf15And19 > 0.55f) || ProgressStore.isTowerUnlocked(TowerType.AntiAir) || !showHint(Hints.Fliers, activity) ) {
					if( fractionOf5And13 > 0.55f ) {
						showHintDialog(Hints.Snails, activity, false);
					}
				}
			}
		}
	}

	public static boolean isLateGame(LevelResult levelResult) {
		return levelResult.averageDistance > 2.1f;
	}

	public static boolean showHint(Hints hint, TowerDefenseActivity activity) {
		return HintsDialogBuilder.showHintDialog(hint, activity, true);
	}
	
	/**
	 * The key is a fixed prefix plus the constant's name, so for Hints.Snails it ends in Snails.
	 */
	public static void markHintShown(Hints hint) {
		PreferenceStores.getDefaultStore().putBoolean("PREF_KEY_HINT_UPGRADE_TOWERS" + hint, true);
	}
	
	private static boolean showHintDialog(Hints hintType, TowerDefenseActivity activity, boolean markShown) {
		boolean showed = false;
		if( !PreferenceStores.getDefaultStore().getBoolean("PREF_KEY_HINT_UPGRADE_TOWERS" + hintType) ) {
			if( markShown ) {
				markHintShown(hintType);
			}
			DialogBuilder builder = new DialogBuilder(activity).setTitle(hintTitles[hintType.ordinal()])
					.setMessage(hintMessages[hintType.ordinal()])
					.setImage(hintIcons[hintType.ordinal()]);
			Dialog dialog = builder.setPositiveButton("OK", null).getDialog();
			dialog.show();
			showed = true;
		}
		return showed;
	}
	
	/**
	 * Counts the entries equal to a or b and divides by the list size. For example, [1, 5, 10, 3]
	 * with a=1 and b=10 gives 2/4 = 0.5.
	 */
	private static float ratioMatching(int a, int b, List experimentedCreeps) {
		float match = 0;
		for(int i = 0; i < experimentedCreeps.size(); ++i) {
			int waveNumber = (Integer)experimentedCreeps.get(i);
			if( waveNumber == a || waveNumber == b ) {
				match++;
			}
		}
		return match / (float)experimentedCreeps.size(); 
	}

	/**
	 * For each armored wave among the first wave waves, marks the snail hint as seen when fewer
	 * than 15% of entries equal 5 or 14.
	 */
	public static void checkArmoredCreeps(Scenario scenario, List experimentedCreeps, int wave) {
		for(int i = 0; i < Math.min(scenario.waves.length, wave); ++i) {
			if( scenario.waves[i].creepType == CreepType.Armor ) {
				if( ratioMatching(5, 14, experimentedCreeps) < 0.15f ) {
					HintsDialogBuilder.markHintShown(Hints.Snails);
				}
			}
		}
	}

	public enum Hints {
		UpgradeYourPlants,
		TooHighDifficulty,
		Snails,
		Fliers,
		BuildALabyrinth
	}
}
