/*
 * Routes button input for one ability: a consumed click toggles the button's selection in the
 * touch handler, a hold makes this ability active in the shared ability store and places it, a
 * drag places it again through releasePoint, and release calls deactivate.
 */
package app.gameplay;

public final class AbilityInputListener
        extends ButtonAdapter {
    final Vector2 position = new Vector2();
    private final Ability ability;

    public AbilityInputListener(Ability ability) {
        this.ability = ability;
    }

    @Override
    public final void onClick(Clickable button, boolean consumed) {
        // Unconsumed clicks change nothing; only a consumed click selects the button or clears the
        // selection.
        if (!consumed) {
            return;
        }
        if (GameGlobals.eventQueue.getSelected() == button) {
            GameGlobals.eventQueue.unregister();
        } else {
            GameGlobals.eventQueue.select(button);
        }
    }

    @Override
    public final void onHold(Clickable button, Vector2 position) {
        GameGlobals.boosterStore.setActive(this.ability);
        // The touch point is raised by the drag offset and clamped at 0, so if dragOffset()
        // returned 50, a touch at y 30 would become y 0.
        this.position.set(position.x, Math.max(0.0f, position.y - TowerDragHandler.dragOffset()));
        GameGlobals.boosterStore.applyPoint(this.position);
    }

    @Override
    public final void onDrag(Vector2 position) {
        this.position.set(position.x, Math.max(0.0f, position.y - TowerDragHandler.dragOffset()));
        GameGlobals.boosterStore.releasePoint(this.position);
    }

    @Override
    public final void onRelease() {
        GameGlobals.boosterStore.deactivate();
    }
}
