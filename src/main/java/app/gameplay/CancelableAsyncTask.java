/*
 * Wraps AsyncTask so that onResultReceived gets the result only if cancel() was not called before
 * onPostExecute ran.
 */
package app.gameplay;

import android.os.AsyncTask;

public abstract class CancelableAsyncTask
  extends AsyncTask
{
  volatile boolean cancelled;
  
  public final void cancel()
  {
    this.cancelled = true;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    if (!this.cancelled) {
      onResultReceived(result);
    }
  }
  
  protected abstract void onResultReceived(Object result);
}
