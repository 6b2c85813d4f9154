/*
 * Interpolator shaped as a downward parabola, shared through one lazily created instance.
 */
package app.gameplay;

import android.view.animation.Interpolator;

public final class ParabolicInterpolator implements Interpolator {
    private static ParabolicInterpolator instance;

    public static ParabolicInterpolator getInstance() {
        if (instance == null) {
            instance = new ParabolicInterpolator();
        }
        return instance;
    }

    // Rises from 0 to 1 at the midpoint and falls back to 0
    @Override
    public final float getInterpolation(float f) {
        // Maps 0..1 onto -1..1; e.g. 0.25 gives -0.5, so the result is 1 - 0.25 = 0.75.
        float f2 = (f - 0.5f) * 2.0f;
        return 1.0f - (f2 * f2);
    }
}
