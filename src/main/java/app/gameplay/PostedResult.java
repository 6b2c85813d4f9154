/*
 * Delivers a result enum and save state to a ResultHandler on that handler's own thread by posting
 * itself as a message callback.
 */
package app.gameplay;

public final class PostedResult implements Runnable {
    private final Enum result;
    private final ResultHandler handler;
    private final SaveState state;

    private PostedResult(Enum result, SaveState state, ResultHandler resultHandler) {
        if (resultHandler == null) {
            throw new IllegalArgumentException("Null handler");
        }
        this.result = result;
        this.state = state;
        this.handler = resultHandler;
    }

    @Override
    public final void run() {
        this.handler.onResult(this.result, this.state);
    }

    public static void post(Enum enumR, SaveState saveState, ResultHandler resultHandler) {
        // Handler.post queues this runnable, so onResult runs later on the handler's looper thread
        // rather than on the caller's.
        resultHandler.post(new PostedResult(enumR, saveState, resultHandler));
    }
}
