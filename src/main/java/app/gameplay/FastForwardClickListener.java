/*
 * Handles the fast-forward button. A click plays a sound, then either toggles game speed during
 * play or, before the start, starts a ready game and releases the waves. A press sets speed
 * directly in logging builds and otherwise acts as a click. ControlPanel supplies the speed and
 * delay, and getDelay hands the delay back.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

final class FastForwardClickListener extends ButtonAdapter
{
    final ControlPanel panel;
    final float speed;
    final int delay;
    /**
     * Only a listener built with this set to true may change speed on click; ControlPanel sets it
     * on its normal listener only.
     */
    private final boolean toggleable;
    
    public FastForwardClickListener(ControlPanel controlpanel, float f, int i, boolean flag)
    {
        panel = controlpanel;
        speed = f;
        delay = i;
        toggleable = flag;
    }

    @Override
    public final void onClick(Clickable input, boolean flag)
    {
        BaseButton ovembutton = (BaseButton)input;
        AnimatedIcon iconview = (AnimatedIcon)ovembutton.findObject(AnimatedIcon.class);
        // After start, only the toggleable listener with auto build on changes speed. It switches
        // between 0.6 and 1.5, and any value other than 0.6 becomes 0.6. Before start, a ready
        // game gets reportGameOver and the waves are let go.
        if(GameGlobals.gameState.hasStarted())
        {
            ButtonSounds.play(ButtonSounds.clickSound);
            if(toggleable && GameGlobals.gameState.isAutoBuildEnabled())
                if(GameGlobals.gameSpeed != 0.6F)
                {
                    GameGlobals.gameSpeed = 0.6F;
                    iconview.setSprite(Drawable.buttonFastForward);
                } else
                {
                    GameGlobals.gameSpeed = 1.5F;
                    iconview.setSprite(Drawable.buttonFastForwardActive);
                }
        } else
        {
            ButtonSounds.play(ButtonSounds.clickSound);
            if(GameGlobals.gameState.isReady())
            {
                GameGlobals.gameState.reportGameOver();
                GameGlobals.waveTimer.setHoldWaves(false);
                // After starting, the icon shows fast forward when auto build is on and blank
                // otherwise.
                if(GameGlobals.gameState.isAutoBuildEnabled())
                    iconview.setSprite(Drawable.buttonFastForward);
                else
                    iconview.setSprite(Drawable.blank);
            }
        }
    }

    @Override
    public final void onPress(Clickable input)
    {
        // In logging builds a press jumps straight to this listener's speed, 18 or 100, and leaves
        // the icon alone.
        if(GameConstants.logging)
            GameGlobals.gameSpeed = speed;
        else
            onClick(input, false);
    }

    @Override
    public final int getDelay()
    {
        return delay;
    }
}
