/*
 * Supplies the tower's sell price as a button value; the tower must not be null.
 */
package app.gameplay;

final class SellValueSource implements IntValueFunction {
  final TowerEditor owner;

  SellValueSource(TowerEditor editor) {
    owner = editor;
  }
  @Override
  public int getValue(final Tower tower) {
    return tower.getSellPrice();
  }
}
