package app.gameplay;

/**
 * BaseButton calls listeners in reverse order of addition. A listener whose onPress already fired
 * for the current touch gets no onClick.
 */
public interface ButtonListener {
    /** Called once the button has been held down for longer than getDelay(). */
    void onPress(Clickable button);

    /**
     * Called when the touch is released on the button without dragging.
     *
     * @param button The button being clicked.
     * @param t      Whether the release point hit the button.
     */
    void onClick(Clickable button, boolean t);

    /** Called while the touch is dragged on a button that allows holding. */
    void onHold(Clickable button, Vector2 pos);

    /**
     * Called when the touch is released after dragging or outside the button.
     */
    void onDrag(Vector2 pos);

    /** Called when a drag started on the button is cancelled. */
    void onRelease();

    /**
     * @return The time in milliseconds before onPress() should be triggered. If 0 ensures that onPress() is never triggered.
     */
    int getDelay();

    /**
     * @return Whether onPress() already fired for the current touch.
     */
    boolean isEnabled();

    /**
     * Sets whether onPress() already fired for the current touch. This is reset when a new touch starts.
     */
    void setEnabled(boolean enabled);
}
