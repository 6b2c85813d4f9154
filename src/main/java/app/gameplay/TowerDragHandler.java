package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

final public class TowerDragHandler extends ButtonAdapter {
	final Vector2 dragPos = new Vector2();
	private final TowerType towerType;

	public TowerDragHandler(TowerType towerType) {
		this.towerType = towerType;
	}

	/**
	 * Drag points are lifted by twice fingerOffset above the finger: an offset of 10 moves y up by
	 * 20, clamped at 0.
	 */
	public static float dragOffset() {
		return -Game.playerData.fingerOffset * 2;
	}

	@Override
	public void onClick(Clickable element, boolean confirmed) {
		if (confirmed) {
			// A confirmed click on the selected element deselects it; on any other element it
			// selects that element.
			if (Game.eventQueue.getSelected() == element) {
				Game.eventQueue.unregister();
			} else {
				Game.eventQueue.select(element);
			}
		}
	}

	@Override
	public void onHold(Clickable button, Vector2 position) {
		if (Game.gameState.isPlacing()) {
			Game.gameState.endPlacement();
			Game.inputHandler.setTowerType(towerType);
			dragPos.set(position.x, Math.max(0, position.y - dragOffset()));
			Game.inputHandler.place(dragPos);
		}

		if (Game.eventQueue.getSelected() != button) {
			Game.eventQueue.unregister();
		}
	}

	@Override
	public void onDrag(Vector2 position) {
		if (Game.gameState.isPlacing()) {
			Game.gameState.endPlacement();
			Game.inputHandler.setTowerType(towerType);
			dragPos.set(position.x, Math.max(0, position.y - dragOffset()));
			Game.inputHandler.preview(dragPos);
			// An invalid spot drops the registration, ending this drag.
			if (!Game.inputHandler.canPlaceAt(dragPos)) {
				Game.eventQueue.unregister();
			}
		} else {
			// Outside placing mode a drag only clears the preview.
			Game.inputHandler.clear();
		}
	}

	@Override
	public void onRelease() {
		Game.inputHandler.clear();
		Game.eventQueue.unregister();
	}
}
