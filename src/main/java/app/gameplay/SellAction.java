/*
 * Sells the edited tower's tile, plays the sale sound and detaches the editor; clicking with no
 * tower attached throws IllegalStateException.
 */
package app.gameplay;

final class SellAction extends ButtonAdapter {
  final TowerEditor editor;

  SellAction(TowerEditor editor) {
    this.editor = editor;
  }
  @Override
  public void onClick(Clickable object, boolean longPress) {
    if(editor.currentTower != null) {
      GameGlobals.playerData.sell(editor.currentTower.tile);
      ButtonSounds.play(ButtonSounds.towerSold);
      editor.detachTower();
    }
    else {
      throw new IllegalStateException("null tower");
    }
  }
}
