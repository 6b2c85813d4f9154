/*
 * Like the affordability check but returns false for a null tower: upgrade must exist and level be
 * below its type's limit.
 */
package app.gameplay;

final class UpgradeAvailableCondition implements TowerPredicate {
  final TowerEditor owner;
  final int[] levelLimits;

  UpgradeAvailableCondition(TowerEditor editor, int[] levels) {
    owner = editor;
    levelLimits = levels;
  }
  @Override
  public boolean test(final Tower tower) {
    return tower != null &&
      tower.nextCost() != -1 &&
      tower.getUpgradeLevel() < levelLimits[tower.getType().ordinal()];
  }
}
