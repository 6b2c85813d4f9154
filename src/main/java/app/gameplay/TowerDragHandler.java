/*
 * Listens to a tower-shop button. A confirmed click toggles whether the button is the event
 * queue's selected target. Hold and drag pass a finger-offset point to the input handler, which
 * previews and places this tower type. Release cancels placement and clears the selection.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

final public class TowerDragHandler extends ButtonAdapter {
	final Vector2 dragPos = new Vector2();
	private final TowerType towerType;

	public TowerDragHandler(TowerType towerType) {
		this.towerType = towerType;
	}

	/**
	 * Returns minus twice the finger offset, so subtracting it raises y, e.g. fingerOffset 20
	 * moves y 100 to 140.
	 */
	public static float dragOffset() {
		return -GameGlobals.playerData.fingerOffset * 2;
	}

	@Override
	public void onClick(Clickable element, boolean confirmed) {
		if (confirmed) {
			if (GameGlobals.eventQueue.getSelected() == element) {
				GameGlobals.eventQueue.unregister();
			} else {
				GameGlobals.eventQueue.select(element);
			}
		}
	}

	@Override
	public void onHold(Clickable button, Vector2 position) {
		if (!GameGlobals.gameState.isGameOver()) {
			GameGlobals.soundEffects.detachTower();
			GameGlobals.inputHandler.setTowerType(towerType);
			// The shifted y is clamped so it is never negative.
			dragPos.set(position.x, Math.max(0, position.y - dragOffset()));
			GameGlobals.inputHandler.onTouch(dragPos);
		}

		// Holding any button other than the selected one drops the current selection.
		if (GameGlobals.eventQueue.getSelected() != button) {
			GameGlobals.eventQueue.unregister();
		}
	}

	@Override
	public void onDrag(Vector2 position) {
		// After game over, a drag only cancels placement.
		if (!GameGlobals.gameState.isGameOver()) {
			GameGlobals.soundEffects.detachTower();
			GameGlobals.inputHandler.setTowerType(towerType);
			dragPos.set(position.x, Math.max(0, position.y - dragOffset()));
			// The touch is lifted after a drag: the tower is placed where the preview stands.
			GameGlobals.inputHandler.release(dragPos);
			// A release off the board also drops the selected button, ending sticky placement.
			if (!GameGlobals.inputHandler.containsTouch(dragPos)) {
				GameGlobals.eventQueue.unregister();
			}
		} else {
			GameGlobals.inputHandler.cancelPlacement();
		}
	}

	@Override
	public void onRelease() {
		GameGlobals.inputHandler.cancelPlacement();
		GameGlobals.eventQueue.unregister();
	}
}
