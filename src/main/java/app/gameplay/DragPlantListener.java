package app.gameplay;

final class DragPlantListener extends GameEventListenerAdapter {
	final DragPlantHint owner;

    DragPlantListener(DragPlantHint owner) {
		this.owner = owner;
	}

    @Override
	public final void onTowerRemoved(Tower t) {
		owner.dismissed = true;
		owner.dismiss();
		
		GameGlobals.gameState.clearSelection();
    }
}
