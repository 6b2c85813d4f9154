package app.gameplay;

import com.privemex.tdfull2.game.GameEventListener;

/**
 * Answers a refused tower placement with the close sound. A placement that would block the creeps
 * or stands on a taken spot also shows the HUD's "Blocking" or "Occupied" label in the middle of
 * the screen, fading out over 1500.
 */
final class TowerPlacementFailureHandler extends GameEventListenerAdapter {
    @Override
    public final void onTowerPlacementFailed(GameEventListener.TowerPlacementFailed reason) {
        ButtonSounds.play(ButtonSounds.CLOSE);
        final Texture label;
        switch (reason) {
            case CREEP_BLOCKED:
                label = Engine.hudTextures.blockingLabel;
                break;
            case OCCUPIED:
                label = Engine.hudTextures.occupiedLabel;
                break;
            default:
                return;
        }
        AnimatedComponent popup = new AnimatedComponent();
        GameGlobals.previousScreen.add(popup);
        popup.anchor.set(Engine.settings.gameWidth / 2.0F, Engine.settings.gameHeight / 2.0F);
        popup.add(new BitmapDrawComponent().setBitmap(label, false).setVisible(true));
        TweenComponent fade = new ScaleXTween().setRange(1.0F, 0.0F).setDuration(1500);
        // The finished fade takes the label off the screen.
        fade.removeOnFinish = true;
        popup.add(fade);
    }
}
