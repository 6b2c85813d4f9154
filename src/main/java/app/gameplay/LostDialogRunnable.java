/*
 * Shows the loss dialog when run, with a title, message and OK button with no listener, and with
 * the negative button hidden.
 */
package app.gameplay;

import android.app.Dialog;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.systems.GameState;

public final class LostDialogRunnable
    implements Runnable
{
    final GameState state;

    public LostDialogRunnable(GameState gamestate)
    {
        state = gamestate;
    }

    @Override
    public final void run()
    {
        // Engine.activity must be a TowerDefenseActivity, or the cast throws.
        TowerDefenseActivity towerDefense = (TowerDefenseActivity)Engine.activity;
        DialogBuilder builder = 
                (new DialogBuilder(towerDefense)).
                setTitle("You Lost, No Worries").
                setMessage("Too many bugs got away. Don't worry you can power up your plants in the shop or try a different defense layout.");
        Dialog dialog = 
                builder.
                setPositiveButton("OK, next time...!", null).
                getDialog();
        builder.hideNegativeButton();
        dialog.show();
    }
}
