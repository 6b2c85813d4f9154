/*
 * Adds a position tween to the stored component when run, moving it from (0, 0) to (0, -350) over
 * a duration of 1000.
 */
package app.gameplay;

public final class PanelSlideRunnable
    implements Runnable
{
    final AnimatedComponent stage;

    public PanelSlideRunnable(AnimatedComponent animatedcomponent)
    {
        stage = animatedcomponent;
    }

    @Override
    public final void run()
    {
        stage.add((new PositionTween()).setDuration(1000).setRange(new Vector2(0.0F, 0.0F), new Vector2(0.0F, -350F)));
    }
}
