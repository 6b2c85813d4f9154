/*
 * Closes the shop: a click plays the close sound, then finishes the held activity.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.shop.ShopActivity;

public final class ShopCloseListener implements View.OnClickListener
{

	final ShopActivity activity;

	public ShopCloseListener(final ShopActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		ButtonSounds.play(ButtonSounds.closeSound);
		activity.finish();
	}

}
