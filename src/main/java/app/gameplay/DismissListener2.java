/*
 * Click listener that only dismisses the dialog it was clicked in; the stored LicenseManager is
 * never read by onClick.
 */
package app.gameplay;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked.
 */
final class DismissListener2 implements DialogInterface.OnClickListener
{
	final LicenseManager owner;

	DismissListener2(LicenseManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
