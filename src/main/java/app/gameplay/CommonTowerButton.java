package app.gameplay;

/** Hit-tests every tower on the board and remembers the one that was touched. */
public final class CommonTowerButton extends RangeButton {
    private Tower selectedTower = null;

    public CommonTowerButton() {
        // A square of towerRange around each tower, with touches converted from screen space.
        super(false, GameGlobals.playerData.towerRange, Vector2.ZERO, "CommonTowerButton", true);
    }

    /** @return The selected tower, or null if there isn't one. */
    public final Tower getSelectedTower() {
        return selectedTower;
    }

    @Override
    public final boolean hitTest(Vector2 touch) {
        ObjectManager screen = GameGlobals.playerData.towers;
        int count = screen.activeObjects.count();
        GameObject[] children = (GameObject[]) screen.activeObjects.getArray();
        for (int i = 0; i < count; i++) {
            // Every child of the screen must be a Tower, or the cast throws.
            Tower tower = (Tower) children[i];
            // Moves this button's square onto each tower in turn. The anchor stays at the last
            // tower tested.
            setDragPosition(tower.anchor);
            // The first hit in child order wins.
            if (super.hitTest(touch)) {
                selectedTower = tower;
                return true;
            }
        }

        selectedTower = null;
        return false;
    }
}
