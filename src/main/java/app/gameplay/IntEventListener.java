/*
 * Callbacks for an open and a close event, each carrying an int.
 */
package app.gameplay;

public interface IntEventListener {
    void onClose(int i);

    void onOpen(int i);
}
