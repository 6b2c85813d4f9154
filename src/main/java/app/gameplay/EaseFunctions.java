/*
 * A stateless easing helper that ScaledTimer uses to blend its speed factor over time.
 */
package app.gameplay;

public final class EaseFunctions
{
  // Cubic ease-in-out from start to end over 500 time units.
  public static float easeInOut(float start, float end, float t)
  {
    if ((t > 0.0F) && (t < 500.0F))
    {
      float range = end - start;
      // progress runs from 0 to 2; for example, t = 125 gives 0.5 and start + range/16.
      float progress = t / 250.0F;
      if (progress < 1.0F) {
        return start + range / 2.0F * progress * progress * progress;
      }
      return start + range / 2.0F * (2.0F + (progress - 2.0F) * (progress - 2.0F) * (progress - 2.0F));
    }
    if (t >= 500.0F) {
      return end;
    }
    return start;
  }
}
