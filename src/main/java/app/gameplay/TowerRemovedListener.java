package app.gameplay;

final class TowerRemovedListener extends GameEventListenerAdapter {
  final TowerEditor owner;

  TowerRemovedListener(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public void onTowerUpgraded(final Tower tower) {
    super.onTowerUpgraded(tower);
    // Only the attached tower triggers a detach. Events for other towers are ignored.
    if (tower == owner.currentTower) {
      owner.detachTower();
    }
  }
}
