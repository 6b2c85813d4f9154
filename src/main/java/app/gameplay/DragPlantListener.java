/*
 * On a tower placement, marks the DragPlantHint dismissed so that its update stops re-laying out.
 * It then ends the hint and clears the selection.
 */
package app.gameplay;

final class DragPlantListener extends GameEventListenerAdapter {
	final DragPlantHint owner;

    DragPlantListener(DragPlantHint owner) {
		this.owner = owner;
	}

    @Override
	public final void onTowerPlaced(Tower t) {
		owner.dismissed = true;
		owner.finishAndRemove();
		
		GameGlobals.gameState.clearSelection();
    }
}
