/*
 * Builds the dialog that announces a queen with her creep sprite, and adds to such a dialog two
 * spotlight images that rotate endlessly in opposite directions behind its image frame.
 * createQueenDialog returns the builder without showing it, so a caller can pass it to
 * showBossHighlight first, as CampaignMenu does.
 */
package app.gameplay;

import android.graphics.PorterDuff;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public final class BossDialogs {
    public static DialogBuilder createQueenDialog(TowerDefenseActivity acty, CreepType queen,
                                                  String title, String message) {
        // The creep type is mapped to an id, and that id to a sprite resource.
        int queenSpriteId =
                CreepTypeMapper.getCreepSpriteRes(
                        CreepTypeMapper.getCreepTypeId(
                                queen,
                                false).intValue());
        return new DialogBuilder(acty).
                setTitle(title).
                setMessage(message)
                .setImage(queenSpriteId).setPositiveButton("OK", null).
                        hideNeutralButton();
    }

    public static void showBossHighlight(TowerDefenseActivity acty, DialogBuilder dialogBuilder) {
        FrameLayout tlEmbedding = (FrameLayout) dialogBuilder.getView().findViewById(R.id.slideAndFlyImageFrame);
        addRotatingHighlight(acty, tlEmbedding, true);
        addRotatingHighlight(acty, tlEmbedding, false);
    }

    private static void addRotatingHighlight(TowerDefenseActivity acty, FrameLayout tlEmbedding, boolean counterClockwise) {

        ImageView bossSpotlightView = new ImageView(acty);
        bossSpotlightView.setImageResource(R.raw.bosshighlight);
        // Index 0 puts the spotlight beneath the frame's existing children, so the sprite stays on
        // top.
        tlEmbedding.addView(bossSpotlightView, 0);

        // Each spotlight makes a full turn about its own centre every 6000 ms and repeats forever.
        // The linear interpolator keeps the speed constant, and the sign of the end angle sets the
        // direction.
        RotateAnimation rotate = new RotateAnimation(
                0, counterClockwise ? -359f : 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(6000);
        rotate.setInterpolator(new IdentityInterpolator());
        bossSpotlightView.setColorFilter(0xfffef7a8, PorterDuff.Mode.MULTIPLY);
        bossSpotlightView.startAnimation(rotate);
    }
}
