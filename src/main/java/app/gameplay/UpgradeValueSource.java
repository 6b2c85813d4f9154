/*
 * Supplies the tower's next upgrade cost as a button value, or -1 when none.
 */
package app.gameplay;

final class UpgradeValueSource implements IntValueFunction {
  final TowerEditor owner;

  UpgradeValueSource(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public int getValue(final Tower tower) { return tower.nextCost(); }
}
