/*
 * Restarts play from a saved game. It toasts the saved coin count if a save exists, clears the
 * save and the in-game ads flag, starts a fresh game for the stored scenario, reloads the save
 * into it and stops all music.
 */
package app.gameplay;

import com.privemex.tdfull2.game.saveresume.SavedGameBean;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.sounds.MusicPlayer;

public final class ResumeGameTask implements Runnable {
    final MasterViewSwitcher switcher;
    final Scenario gameDefinition;

    public ResumeGameTask(final MasterViewSwitcher switcher, final Scenario gameDefinition) {
        this.switcher = switcher;
        this.gameDefinition = gameDefinition;
    }

    @Override
    public void run() {
        // The save is read before clearSavedGame so that its coins can still be shown.
        SavedGameBean bean = switcher.getSavedGame();
        if (bean != null) {
            ToastHelper.showToast(switcher.activity, bean.getCoinsEarned());
        }
        switcher.clearSavedGame();
        MasterViewSwitcher.clearInGameAdsFlag(switcher);
        switcher.gameHost.startGame(GameDefinition.create(gameDefinition));
        MasterViewSwitcher.reloadSavedGame(switcher);
        MusicPlayer.getInstance().stopAll();
    }
}
