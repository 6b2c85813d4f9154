/*
 * Linear interpolator that returns its input unchanged, giving animations a constant speed.
 */
package app.gameplay;

import android.view.animation.Interpolator;

final class IdentityInterpolator implements Interpolator {
    IdentityInterpolator() {
    }

    @Override
    public final float getInterpolation(float input) {
        return input;
    }
}
