/*
 * Returns whether the tower manager's enabled flag was raised and clears it, so each raising
 * yields true once.
 */
package app.gameplay;

final class ConsumeFlagCondition implements TowerPredicate {
  final TowerEditor owner;

  ConsumeFlagCondition(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public boolean test(final Tower tower) {
    final boolean value = GameGlobals.towerManager.enabled;
    if (value) {
      GameGlobals.towerManager.enabled = false;
    }
    return value;
  }
}
