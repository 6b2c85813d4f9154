/*
 * Routes gestures to the edit buttons. A touch outside them while the panel is active detaches the
 * tower and marks the editor dismissed, and a cancelled gesture also detaches.
 */
package app.gameplay;

final class TowerEditButtonPanel extends GestureGroup {
  final TowerEditor owner;

  public TowerEditButtonPanel(TowerEditor editor, Clickable... targets) {
    super(targets);
    this.owner = editor;
  }

  @Override
  public boolean contains(final Vector2 point) {
    final boolean contained = super.contains(point);
    // The inactive panel ignores outside touches, so no tower is detached twice.
    if (!contained && active) {
      //detach the current tower if the panel was tapped outside the active bounds
      owner.detachTower();
      owner.dismissed = true;
    }
    return contained;
  }

  @Override
  public void cancel() {
    super.cancel();
    owner.detachTower();
  }

  @Override
  public String toString() { return "TowerEditButtonPanel-TreeNode";
  }
}
