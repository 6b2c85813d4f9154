/*
 * Receives the zero-based progress chosen in DebugProgressDialog when OK is pressed.
 */
package app.gameplay;

public abstract interface ProgressCallback
{
  public abstract void onSelected(int progress);
}
