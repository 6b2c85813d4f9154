/*
 * Fills a dialog with a radius chooser for highscore lists and handles its clicks. The constructor
 * inflates the layout, applies the activity's font, underlines the confirm button and the title,
 * and checks the radio button of the stored radius. It also appends the user's city, country and
 * postal code to their labels. Clicking a location whose value is "N/A" opens the activity's
 * dialog 3. Clicking the confirm button dismisses this dialog and plays a click sound, then saves
 * and reloads only if the chosen radius differs from the stored one.
 */
package app.gameplay;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privemex.tdfull2.R;

import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.HighscorePreferenceManager.Radius;

/**
 * Dialog for controlling location and radius
 */
public final class RadiusDialog2 implements View.OnClickListener
{
	private final ViewGroup rootView;
	private final Dialog dialog;
	private final RadioGroup radiusGroup;
	private final HighscoreActivity activity;
	protected Button slideButton;
	private final TextView titleView;

	/**
	 * Constructor
	 * @param activity The activity
	 * @param dialog The dialog
	 * @param rootViewResourceId Resource id of root view
	 */
	public RadiusDialog2(final HighscoreActivity activity, final Dialog dialog, int rootViewResourceId)
	{
		this.activity = activity;
		this.dialog = dialog;
		// The layout is inflated without a parent and then installed as the whole dialog content.
		rootView = (ViewGroup) dialog.getLayoutInflater().inflate(rootViewResourceId, null);
		FontApplier.apply(rootView, activity.getTypeface());
		dialog.setContentView(rootView);
		slideButton = (Button)rootView.findViewById(R.id.btnSlideAndFlyDialog1);
		slideButton.setOnClickListener(this);
		titleView = (TextView)rootView.findViewById(R.id.slideAndFlyTitle);
		
        // The underline spans the full text of the button, from 0 to its length, and is set after
        // the font has been applied.
        SpannableString content = new SpannableString(slideButton.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        slideButton.setText(content);
        
        content = new SpannableString(titleView.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        titleView.setText(content);		

		radiusGroup = (RadioGroup)rootView.findViewById(R.id.radiusDialogRadioGroup);
		// This call must stay after radiusGroup is assigned, because selectRadius checks a button
		// in that group.
		selectRadius();
		
		// A null city, country or postal code would make the equals checks below throw a
		// NullPointerException.
		String country = UserLocation.get().country;
		String city = UserLocation.get().city;
		String zipCode = UserLocation.get().postalCode;

		TextView cityView = (TextView)rootView.findViewById(R.id.radiusDialogCity);
		cityView.setText(cityView.getText() + " (" + city + ")");
		// These ids are also the checked ids of radiusGroup, so these views are the choices
		// themselves. A listener is attached only when the location is unknown, which routes
		// clicks on that choice through onClick.
		if (city.equals("N/A"))
		{
			cityView.setOnClickListener(this);
		}

		TextView countryView = (TextView)rootView.findViewById(R.id.radiusDialogCountry);
		countryView.setText(countryView.getText() + " (" + country + ")");
		if (country.equals("N/A"))
		{
			countryView.setOnClickListener(this);
		}
		
		TextView zipCodeView = (TextView)rootView.findViewById(R.id.radiusDialogZipCode);
		zipCodeView.setText(zipCodeView.getText() + " (" + zipCode + ")");
		if (zipCode.equals("N/A"))
		{
			zipCodeView.setOnClickListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// Location clicks return before the dismiss below, so the radius dialog stays open while
		// the other dialog is shown.
		if (view.getId() == R.id.radiusDialogCity || 
			view.getId() == R.id.radiusDialogCountry || 
			view.getId() == R.id.radiusDialogZipCode)
        {
			activity.showDialog(3);
			return;
        }
		// Every other click dismisses the dialog and plays the sound before the id is examined, so
		// even the IllegalStateException path has already closed the dialog.
		dialog.dismiss();
		ButtonSounds.play(ButtonSounds.clickSound);
		switch (view.getId()) {
			case R.id.btnSlideAndFlyDialog1:
				HighscorePreferenceManager.Radius currentRadius = HighscorePreferenceManager.getRadius();
				Radius newRadius;
				// The checked id maps back to a Radius. An empty selection gives -1 and reaches
				// the default throw.
				switch (radiusGroup.getCheckedRadioButtonId())
				{
					case R.id.radiusDialogCity:
						newRadius = Radius.City;
						break;
					case R.id.radiusDialogCountry:
						newRadius = Radius.Country;
						break;
					case R.id.radiusDialogGlobal:
						newRadius = Radius.Global;
						break;
					case R.id.radiusDialogZipCode:
						newRadius = Radius.ZipCode;
						break;
					default:
						throw new RuntimeException("effffff " + radiusGroup.getCheckedRadioButtonId());
				}
				// Confirming the radius that is already stored neither saves it nor reloads the
				// controller.
				if (newRadius != currentRadius)
				{
					// radius changed
					HighscorePreferenceManager.setRadius(newRadius);
					activity.controller.reload();
				}
				break;
			default:
				throw new IllegalStateException("id: " + view.getId());
		}
	}

	/**
	 * Maps the stored Radius to its radio button and checks it. This is the inverse of the switch
	 * in onClick, so a new Radius constant needs a case in both.
	 */
	public void selectRadius()
	{
		HighscorePreferenceManager.Radius enumValue = HighscorePreferenceManager.getRadius();
		final int id;
		switch (enumValue)
		{
			case City:
				id = R.id.radiusDialogCity;
				break;
			case Country:
				id = R.id.radiusDialogCountry;
				break;
			case Global:
				id = R.id.radiusDialogGlobal;
				break;
			case ZipCode:
				id = R.id.radiusDialogZipCode;
				break;
			default:
				throw new RuntimeException("eeer");
		}
		radiusGroup.check(id);
		
	}
}
