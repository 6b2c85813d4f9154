/*
 * Passes for any non-null tower while the effect manager is closed.
 */
package app.gameplay;

final class HasTowerCondition implements TowerPredicate {
  final TowerEditor owner;

  HasTowerCondition(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public boolean test(final Tower tower) {
    return tower != null &&
      !GameGlobals.effectManager.isOpen();
  }
}
