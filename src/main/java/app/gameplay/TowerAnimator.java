/*
 * Sets up a looping push animation for a tower sprite. It hides the draw component and places the
 * animated component's anchor at (x, y), moved back by the texture width and half its height.
 * Along angle ang it moves the anchor forward by dist and then by the 15-scaled vector. It adds an
 * endlessly repeating PositionTween from zero to that vector, using an accelerating interpolator.
 */
package app.gameplay;

import android.view.animation.AccelerateInterpolator;

public final class TowerAnimator {

    private static final float TWEEN_SCALE = (float)(500 / Math.sqrt(15));

    public static void animateTower(AnimatedComponent at, BitmapDrawComponent dc, float x, float y, float ang, float dist) {
        dc.pivotCenter();
        dc.setVisible(false);
        
        // rotation is stored as -ang, so negating it again below turns the unit x-vector to angle
        // ang.
        at.rotation = -ang;
        at.anchor.set(x, y);
        
        Texture t = dc.bitmap;
        at.anchor.add(-t.widthInModel, -t.heightInModel / 2f);
        Vector2 rot = new Vector2();
        rot.set(1, 0);
        // degrees to radians
        rot.rotate(-at.rotation * 0.017453292F);
        
        // A dist of zero or less skips this forward offset.
        if (dist > 0) {
            rot.scale(dist);
            at.anchor.add(rot);
        }
        // The same vector, scaled again by 15, both shifts the anchor and becomes the tween's end
        // point.
        rot.scale(15);
        at.anchor.add(rot);

        at.add(
                new PositionTween()
                    .setRange(Vector2.ZERO, rot)
                    .setInfiniteRepeat()
                    .setInterpolator(new AccelerateInterpolator())
        );
    }
}
