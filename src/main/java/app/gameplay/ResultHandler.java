/*
 * Android Handler subclass that receives game results together with their save state.
 */
package app.gameplay;

import android.os.Handler;

public abstract class ResultHandler extends Handler {
    public abstract void onResult(Enum enumR, SaveState saveState);
}
