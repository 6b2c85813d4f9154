/*
 * Adds a 1500-duration no-op tween with an accelerating interpolator to the stored component when
 * run, so onFinish fires only after that tween ends.
 */
package app.gameplay;

import android.view.animation.AccelerateInterpolator;

public final class DelayedActionRunnable
    implements Runnable
{
    final AnimatedComponent stage;
    final Runnable onFinish;

    public DelayedActionRunnable(AnimatedComponent animatedcomponent, Runnable runnable)
    {
        stage = animatedcomponent;
        onFinish = runnable;
    }

    @Override
    public final void run()
    {
        stage.add((new NoopTween()).setDuration(1500).setOnFinished(onFinish).setInterpolator(new AccelerateInterpolator()));
    }
}
