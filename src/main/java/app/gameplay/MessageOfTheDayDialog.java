/*
 * Shows the message text from the online properties in a dialog, rendered from HTML. The dialog
 * cannot be cancelled, so it closes only through its single button, which uses a
 * SimpleDismissListener.
 */
package app.gameplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privemex.tdfull2.R;

public final class MessageOfTheDayDialog {
    public static void showMessageOfTheDay(Activity activity) {
        String msg = OnlineProperties.instance.getMessage();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.message_of_the_day, null);

        TextView tv = (TextView) view.findViewById(R.id.messageOfTheDay);
        tv.setText(Html.fromHtml(msg));
        // LinkMovementMethod makes the links in the HTML text respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.message_of_the_day_title);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.message_of_the_day_ok,
                new SimpleDismissListener());
        builder.show();
    }
}
