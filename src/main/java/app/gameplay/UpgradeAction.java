/*
 * Upgrades the edited tower when another upgrade exists (cost not -1) and the cost fits the
 * player's cash; a tower must be attached.
 */
package app.gameplay;

final class UpgradeAction extends ButtonAdapter {
  final TowerEditor owner;

  UpgradeAction(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public void onClick(Clickable object, boolean longPress) {
    final int cost = owner.currentTower.nextCost();
    if (cost != -1) {
      if (cost <= GameGlobals.gameState.getCash()) {
        owner.currentTower.upgrade();
        ButtonSounds.play(ButtonSounds.towerUpgraded);
      }
    }
  }
}
