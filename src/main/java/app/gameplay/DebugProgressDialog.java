/*
 * Shows a debug dialog for picking a campaign progress value from 0 to totalWaves - 1.
 * ProgressAdjustListener changes the value through the four buttons, and ProgressConfirmListener
 * hands it to a ProgressCallback when OK is pressed. progress is shared mutable state that those
 * listeners read and write directly, and the label shows progress + 1, so it is one-based.
 */
package app.gameplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privemex.tdfull2.R;

public final class DebugProgressDialog
{
  /**
   * A tenth of totalWaves by integer division; for example, 35 waves give a step of 3, and fewer
   * than 10 waves give 0, so the plus and minus step buttons then change nothing.
   */
  static final int step = ScenarioCatalog.totalWaves / 10;
  /**
   * Starts halfway through the campaign; for example, 35 waves start at 17, shown as 18.
   */
  int progress = ScenarioCatalog.totalWaves / 2;
  
  public final void show(Activity activity, ProgressCallback callback)
  {
    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_debug_auto_progress, null);
    ProgressAdjustListener adjustListener = new ProgressAdjustListener(this, view);
    bindButton(view, R.id.plus1, adjustListener, "+1");
    bindButton(view, R.id.plus10, adjustListener, "+" + step);
    bindButton(view, R.id.minus1, adjustListener, "-1");
    bindButton(view, R.id.minus10, adjustListener, "-" + step);
    view.findViewById(R.id.plus10).setOnClickListener(adjustListener);
    view.findViewById(R.id.minus1).setOnClickListener(adjustListener);
    view.findViewById(R.id.minus10).setOnClickListener(adjustListener);
    // Fills the label before the dialog appears, so the starting value shows before any button is
    // pressed.
    updateChoice(view);
    new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Set Campaign Progress").setView(view).setCancelable(true).setPositiveButton(R.string.button_ok, new ProgressConfirmListener(this, callback)).setNegativeButton(R.string.button_cancel, new DialogCancelListener(this)).create().show();
  }
  
  private static void bindButton(View view, int id, View.OnClickListener listener, String text)
  {
    Button button = (Button)view.findViewById(id);
    button.setOnClickListener(listener);
    button.setText(text);
  }
  
  final void updateChoice(View view)
  {
    ((TextView)view.findViewById(R.id.choice)).setText("" + (this.progress + 1));
  }
}
