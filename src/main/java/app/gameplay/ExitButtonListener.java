/*
 * Handles the exit button: a click posts FINISHED_MAZE_DISPLAY with a minimal LevelResult built
 * only from the owning screen's definition, logs a warning and plays the click sound.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;

final class ExitButtonListener
        extends ButtonAdapter {
    final LabyrinthScreen owner;

    ExitButtonListener(LabyrinthScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Clickable button, boolean consumed) {
        PostedResult.post(UiEventCode.FINISHED_MAZE_DISPLAY, new LevelResult(this.owner.definition), Engine.resultHandler);
        Log.w("PriveMex", "cliced exit");
        ButtonSounds.play(ButtonSounds.clickSound);
    }
}
