/*
 * Plays the click sound on click, then posts a PAUSE event to Engine.resultHandler. The event
 * carries a LevelResult built from the current definition, state, wallet, board and recorder.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;

final class PauseClickListener extends ButtonAdapter
{
    final ControlPanel panel;
    
    PauseClickListener(ControlPanel controlpanel)
    {
        panel = controlpanel;
    }

    @Override
    public final void onClick(Clickable input, boolean flag)
    {
        ButtonSounds.play(ButtonSounds.clickSound);
        PostedResult.post(UiEventCode.PAUSE, new LevelResult(GameGlobals.gameDefinition, GameGlobals.gameState, GameGlobals.coinWallet, GameGlobals.playerData, GameGlobals.gameRecorder), Engine.resultHandler);
    }
}
