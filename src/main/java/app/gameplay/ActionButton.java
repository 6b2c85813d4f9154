package app.gameplay;

/**
 * A range button that only carries an ability for listeners to read through getAction.
 */
public final class ActionButton extends RangeButton {
    /** The ability that will be performed upon button click. */
    private final Ability action;

    /**
     * The final int argument is not stored.
     */
    public ActionButton(boolean allowHold, int range, Vector2 bounds, String name, boolean useScreenSpace, Ability action, int unused) {
        super(allowHold, range, bounds, name, useScreenSpace);
        this.action = action;
    }

    public final Ability getAction() {
        return action;
    }
}
