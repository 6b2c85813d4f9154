/*
 * Destroys the game thread manager in the background, then runs a follow-up action only if the
 * controller's activity is not finishing.
 */
package app.gameplay;

import dk.lantevik.opengl.GameAndSurfaceThreadManager;

public final class RunIfActiveTask extends BackgroundTask {
    final GameSurfaceController controller;
    final Runnable onDone;

    public RunIfActiveTask(GameSurfaceController gameSurfaceController, Runnable runnable) {
        this.controller = gameSurfaceController;
        this.onDone = runnable;
    }

    @Override
    protected final Object runInBackground(Object... objArr) {
        ((GameAndSurfaceThreadManager[]) objArr)[0].onDestroy();
        return null;
    }

    @Override
    public final void onResult(Object obj) {
        if (!this.controller.activity.isFinishing()) {
            this.onDone.run();
        }
    }
}
