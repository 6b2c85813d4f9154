/*
 * An abstract step that is started, polled with isDone and given results; by default it handles no
 * key presses.
 */
package app.gameplay;

public abstract class ResultCallback
{
  public boolean onKeyDown(int keyCode)
  {
    return false;
  }
  
  public abstract void onResult(Object result);
  
  public void onFinish() {}
  
  public abstract boolean isDone();
  
  public abstract void start();
}
