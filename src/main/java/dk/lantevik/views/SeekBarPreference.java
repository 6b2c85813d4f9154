/*
 * Dialog preference that edits an integer with a seek bar and a large value label. The constructor
 * reads dialogMessage and defaultValue from the Android namespace, and suffix, valueTexts, min and
 * max from attributes without a namespace. onCreateDialogView builds the layout and loads the
 * persisted value. onProgressChanged maps bar progress back to a value, updates the labels and
 * persists the value on every change, not when the dialog is confirmed. The bar runs from 0 to max
 * - min, and every conversion adds or subtracts minValue.
 */
package dk.lantevik.views;

import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.google.common.collect.Maps;

import java.util.Map;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private final Context context;

    private final String minLabel;
    private final String maxLabel;
    private final String defaultLabel;

    private int minValue;
    private int maxValue;

    private final int defaultValue;

    private final String dialogMessage;
    private final String suffix;

    /**
     * Holds the value in preference units, not bar progress. onSetInitialValue sets it, and it is
     * reloaded from storage each time the dialog view is created.
     */
    private int currentValue = 0;

    private SeekBar seekBar;
    private TextView valueText;
    private TextView messageText;
    private TextView descriptionText;
    /**
     * Maps an Integer value to the label text shown under the number; built once from the
     * valueTexts attribute.
     */
    private final Map valueTexts;

    public SeekBarPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        dialogMessage = getAttributeOrDefault(attrs, "http://schemas.android.com/apk/res/android", "dialogMessage", "");
        suffix = getAttributeOrDefault(attrs, null, "suffix", "");
        // Read here from XML, while onSetInitialValue receives the framework's default separately.
        // This field is what getPersistedInt falls back to.
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        valueTexts = parseValueTexts(getAttributeOrDefault(attrs, null, "valueTexts", ""));
        minValue = attrs.getAttributeIntValue(null, "min", 0);
        // Without these attributes the range is 0 to 100.
        maxValue = attrs.getAttributeIntValue(null, "max", 100);

        final Resources resources = context.getResources();
        minLabel = resources.getString(R.string.acceleration_seekbar_suffix_min);
        maxLabel = resources.getString(R.string.acceleration_seekbar_suffix_max);
        defaultLabel = resources.getString(R.string.acceleration_seekbar_suffix_default);
    }

    // parses "value=text;value=text;..." into a map from value to text
    private static Map parseValueTexts(final String s) {
        final Map map = Maps.newHashMap();
        // "0=Off;100=Full" gives {0: Off, 100: Full}, and "5" maps 5 to an empty text. "1=a=b"
        // keeps only "a", and "x=y" is logged and skipped. An empty attribute gives an empty map,
        // because the split yields one empty pair that is skipped.
        final String[] pairs = s.split(";");
        for (final String pair : pairs) {
            if (pair.length() > 0) {
                final String[] parts = pair.split("=");
                try {
                    final int v = Integer.parseInt(parts[0]);
                    final String t = (parts.length > 1 ? parts[1] : "");
                    // A repeated value keeps the last text parsed.
                    map.put(v, t);
                } catch (final NumberFormatException e) {
                    final String msg = "Unable to parse input string in valuetexts in SeekBarPreference, nvp was '" + pair + "'";
                    Log.w("DemoStudio", msg, e);
                }
            }
        }
        return map;
    }

    /**
     * Returns defaultValue only when the attribute is absent; an attribute that is present but
     * empty returns an empty string.
     */
    private static String getAttributeOrDefault(final AttributeSet attrs, final String namespace, final String attributeName, final String defaultValue) {
        String attributeValue = attrs.getAttributeValue(namespace, attributeName);
        if (attributeValue != null) {
            return attributeValue;
        }
        return defaultValue;
    }

    @Override
    protected View onCreateDialogView() {

        LinearLayout.LayoutParams params;

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        // The message row is added only when dialogMessage is non-empty; otherwise messageText
        // stays null.
        if (dialogMessage.length() > 0) {
            messageText = new TextView(context);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            messageText.setTextSize(16);
            messageText.setText(dialogMessage);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(messageText, params);
        }

        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The value label uses 32 sp, twice the message size.
        valueText.setTextSize(40 - 8);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueText, params);

        descriptionText = new TextView(context);
        descriptionText.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(descriptionText);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(seekBar, params);
        seekBar.setPadding(30, 0, 30, 0);

        if (shouldPersist()) {
            // Without persistence, the last currentValue is kept, which is 0 at first.
            currentValue = getPersistedInt(defaultValue);
        }

        // setMax must come before setProgress, because progress is clamped to the current max. For
        // example, min 50, max 150 and value 75 give max 100 and progress 25; a value below min
        // clamps to progress 0. A progress change here fires onProgressChanged, which persists the
        // value.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        updateDisplay(currentValue);

        return layout;
    }

    @Override
    protected void onBindDialogView(final View v) {
        super.onBindDialogView(v);
        // Repeats the range and position on each bind of the dialog view.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
    }

    @Override
    protected void onSetInitialValue(final boolean restore, final Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // When restoring, the persisted value wins, falling back to the XML default, and with
            // persistence off the value restarts at 0. Otherwise the framework-supplied default
            // must be an Integer.
            currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        } else {
            currentValue = (Integer) defaultValue;
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seek, final int newValue, final boolean fromTouch) {
        // With min 50, progress 25 becomes the value 75.
        final int nv = minValue + newValue;
        updateDisplay(nv);
        if (shouldPersist()) {
            persistInt(nv);
        }
        // Called after the value is already persisted, and its return value is not checked.
        callChangeListener(nv);
    }

    private void updateDisplay(final int newValue) {
        // A valueTexts entry comes first, then the min label, the max label and the default label,
        // else empty. A valueTexts entry with empty text still wins and shows nothing.
        final String s =
                (valueTexts.get(newValue) != null) ? (String) valueTexts.get(newValue) :
                        (newValue == minValue) ? minLabel :
                                (newValue == maxValue) ? maxLabel :
                                        (newValue == defaultValue) ? defaultLabel : "";
        descriptionText.setText(s);
        // The suffix is appended directly to the number, so 75 and "%" give "75%".
        valueText.setText(newValue + suffix);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seek) {
        // not needed
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seek) {
        // not needed
    }
}
