/*
 * Shows a long custom toast telling the player how many coins a discarded game returned, and
 * credits those coins to the diamond inventory.
 */
package app.gameplay;

import android.widget.TextView;
import android.widget.Toast;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

final class CoinsToastRunnable implements Runnable
{
	final GameActivity activity;
	final int coins;

	CoinsToastRunnable(GameActivity activity, int coins)
	{
		this.activity = activity;
		this.coins = coins;
	}
	@Override
	public final void run()
	{
		Toast toast = new Toast(Engine.activity);
		TextView coinsText = new TextView(this.activity);

		coinsText.setBackgroundResource(R.drawable.helplabel_gold);
		coinsText.setTypeface(this.activity.getTypeface());
		coinsText.setTextColor(0xFFFFFFFF); 
		coinsText.setText("You got " + this.coins + " coins from the discarded game");
		toast.setView(coinsText);
		toast.setDuration(Toast.LENGTH_LONG);
		// Credits on every run, before the toast shows; for coins = 50 the inventory grows by 50
		// and the label reads "You got 50 coins from the discarded game".
		DiamondInventory.addDiamonds(this.coins);
		toast.show();
	}
}
