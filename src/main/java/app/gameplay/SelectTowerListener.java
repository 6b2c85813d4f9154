/*
 * On click, passes the tower last hit by the panel's CommonTowerButton, which may be null, to the
 * tower editor, then unregisters from the event queue.
 */
package app.gameplay;

final class SelectTowerListener extends ButtonAdapter {
    final TowerSelectionPanel panel;

    SelectTowerListener(TowerSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onClick(Clickable clickable, boolean pressed) {
        Tower tower = panel.commonButton.getSelectedTower();
        panel.towerSelector.attachTower(tower);
        GameGlobals.eventQueue.unregister();
    }
}
