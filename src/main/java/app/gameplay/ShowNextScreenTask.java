/*
 * Moves the outer switcher to its next child and removes the child at index 0, then shows the main
 * menu panel with no data, re-enables resume and starts menu music.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.sounds.MusicPlayer;

public final class ShowNextScreenTask implements Runnable {
    final MasterViewSwitcher switcher;

    public ShowNextScreenTask(final MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        MasterViewSwitcher.getOuterSwitcher(switcher).showNext();
        MasterViewSwitcher.getOuterSwitcher(switcher).removeViewAt(0);
        MasterViewSwitcher.getMainMenuPanel(switcher).show(null);
        MasterViewSwitcher.enableResume(switcher);

        MusicPlayer.getInstance().playMenu();
    }
}
