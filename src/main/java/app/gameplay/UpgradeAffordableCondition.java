/*
 * Passes when the tower has another upgrade and its level is below the limit for its type's
 * ordinal; a null tower throws.
 */
package app.gameplay;

final class UpgradeAffordableCondition implements TowerPredicate {
  final TowerEditor owner;
  final int[] levelLimits;

  UpgradeAffordableCondition(TowerEditor editor, int[] levels) {
    owner = editor;
    levelLimits = levels;
  }
  @Override
  public boolean test(final Tower tower) {
    return tower.nextCost() != -1 &&
      tower.getUpgradeLevel() < levelLimits[tower.getType().ordinal()];
  }
}
