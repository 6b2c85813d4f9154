/*
 * Handles a left-arrow click. It selects the maze before the loaded one when that index is in
 * range, refreshes the arrow alpha, logs and plays the click sound.
 */
package app.gameplay;

import android.util.Log;

final class LeftArrowListener extends ButtonAdapter {
	final LabyrinthScreen screen;
	final AnimatedIcon leftArrow;
	final AnimatedIcon rightArrow;

	LeftArrowListener(LabyrinthScreen screen, AnimatedIcon leftArrow, AnimatedIcon rightArrow) {
		this.screen = screen;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	public final void onClick(Clickable source, boolean pressed) {
		// Counts from loadedIndex, not selectedIndex, so repeated clicks before the next frame
		// select the same target.
		int target = screen.loadedIndex - 1;
		if (MathUtils.inRange(target, screen.mazes.size() - 1)) {
			screen.selectedIndex = target;
		}

		screen.updateArrows(leftArrow, rightArrow);
		Log.w("TowerGame", "cliced left");
		ButtonSounds.play(ButtonSounds.click);
	}
}
