/*
 * On a tower-removed event, detaches the editor if that tower is the one being edited.
 */
package app.gameplay;

final class TowerRemovedListener extends GameEventListenerAdapter {
  final TowerEditor owner;

  TowerRemovedListener(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public void onTowerRemoved(final Tower tower) {
    super.onTowerRemoved(tower);
    if (tower == owner.currentTower) {
      owner.detachTower();
    }
  }
}
