/*
 * A click handler shared by the adjust buttons of DebugProgressDialog: it moves the dialog's
 * progress by 1 or by step, clamps the result and refreshes the label.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.R;

final class ProgressAdjustListener
  implements View.OnClickListener
{
  final DebugProgressDialog dialog;
  final View choiceView;
  
  ProgressAdjustListener(DebugProgressDialog dialog, View choiceView)
  {
    this.dialog = dialog;
    this.choiceView = choiceView;
  }
  
  @Override
  public final void onClick(View source)
  {
    switch(source.getId())
    {
    case R.id.plus1: 
      this.dialog.progress = (this.dialog.progress + 1);
      break;
    case R.id.minus1: 
      this.dialog.progress -= 1;
      break;
    case R.id.minus10: 
      this.dialog.progress -= DebugProgressDialog.step;
      break;
    case R.id.plus10: 
      this.dialog.progress += DebugProgressDialog.step;
      break;
    default: 
      // A button id that is not one of the four throws, with the id written in hex.
      throw new IllegalArgumentException(Integer.toHexString(source.getId()));
    }
    // Keeps progress within the valid range; for example, with 35 waves, 33 + 3 = 36 is clamped to
    // 34 and shown as 35.
    this.dialog.progress = MathUtils.clamp(this.dialog.progress, 0, ScenarioCatalog.totalWaves - 1);
    this.dialog.updateChoice(this.choiceView);
  }
}
