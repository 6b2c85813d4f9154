/*
 * Screen callback that does nothing on results or start and reports done on every isDone call.
 */
package app.gameplay;

public final class EmptyScreen extends ResultCallback {
    @Override
    public void onResult(
            final Object data) {
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void start() {
    }
}
