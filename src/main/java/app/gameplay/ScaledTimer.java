/*
 * A game clock that keeps two times. totalTime and frameDelta follow wall time in milliseconds
 * taken from System.nanoTime. scaledTime advances by each passed timeDelta multiplied by a speed
 * factor. A pause holds scaled time still while it counts down, and a speed period starting at
 * easeStart (in totalTime units) lasts easeDuration and applies speed, eased over 500 units at
 * each end when easeEnabled is set. The constructor calls reset.
 */
package app.gameplay;

public final class ScaledTimer
  extends GameObject
{
  public float scaledTime;
  public float totalTime;
  public float pauseRemaining;
  public float lastDelta;
  public float frameDelta;
  public float speed;
  public float easeDuration;
  public float easeStart;
  public boolean easeEnabled;
  public int frameCount;
  private long lastNanos;
  
  public ScaledTimer()
  {
    reset();
  }
  
  @Override
  public final void reset()
  {
    this.lastNanos = (System.nanoTime() / 1000000L);
    this.frameCount = 0;
    this.scaledTime = 0.0F;
    this.totalTime = 0.0F;
    this.pauseRemaining = 0.0F;
    this.lastDelta = 0.0F;
    this.frameDelta = 0.0F;
    this.speed = 1.0F;
    this.easeDuration = 0.0F;
    this.easeStart = -1.0F;
    this.easeEnabled = false;
  }
  
  @Override
  public final void update(float timeDelta)
  {
    if (timeDelta < 0.0F) {
      throw new IllegalStateException("timeDelta must be non-negative: " + timeDelta);
    }
    long nowMillis = System.nanoTime() / 1000000L;
    // Wall time per frame is clamped to 0 to 1000 ms, so a long stall adds at most one second; for
    // example, resuming after 5 s adds 1000.
    int elapsed = MathUtils.clamp((int)(nowMillis - this.lastNanos), 0, 1000);
    this.frameDelta = elapsed;
    this.totalTime += this.frameDelta;
    this.lastNanos = nowMillis;
    this.frameCount += 1;
    float scale;
    if (this.pauseRemaining > 0.0F)
    {
      // The pause counts down by game timeDelta, not wall time, and can end below zero on the last
      // frame; scaled time does not move meanwhile.
      this.pauseRemaining -= timeDelta;
      this.lastDelta = 0.0F;
    }
    else
    {
      scale = 1.0F;
      // A negative easeStart means no speed period is active; any value of 0 or more starts one
      // measured against totalTime.
      if (this.easeStart >= 0.0F)
      {
        float easeElapsed = this.totalTime - this.easeStart;
        if (easeElapsed > this.easeDuration)
        {
          // The period has ended, so it is cleared and this frame runs at scale 1.
          this.easeStart = -1.0F;
        }
        else if (!this.easeEnabled)
        {
          scale = this.speed;
        }
        else if (this.easeDuration - easeElapsed < 500.0F)
        {
          // Ease back to normal speed during the last 500 units of the period.
          float easeTime = 500.0F - (this.easeDuration - easeElapsed);
          scale = EaseFunctions.easeInOut(this.speed, 1.0F, easeTime);
        }
        else if (easeElapsed <= 500.0F)
        {
          // Ramps up from 1 toward speed; for example, 250 elapsed gives the midpoint between 1
          // and speed.
          scale = EaseFunctions.easeInOut(1.0F, this.speed, easeElapsed);
        }
        else
        {
          scale = this.speed;
        }
      }
      // Stops a zero or negative speed from freezing or reversing scaled time.
      if (scale <= 0.0F) {
        throw new IllegalStateException("scale must be positive, " + this.speed + ", EASE_DURATION=" + 500.0F + ", scale=" + scale);
      }
      this.scaledTime += timeDelta * scale;
      this.lastDelta = (timeDelta * scale);
    }
  }
  
  public final float getScaledTime()
  {
    return this.scaledTime;
  }
  
  public final float getTotalTime()
  {
    return this.totalTime;
  }
}
