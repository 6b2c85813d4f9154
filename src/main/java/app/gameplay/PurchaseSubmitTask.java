/*
 * Reports one purchase (order id, time, product id, status) and the device's Android id to the
 * server as a GET request. run() builds the query, replaces spaces with '+', appends the signature
 * of the whole string, and reads the URL, discarding the reply. IOExceptions are swallowed, and
 * other failures are logged only when debug logging is on.
 */
package app.gameplay;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

/**
 * Submits purchase information to the highscore server.
 */
public final class PurchaseSubmitTask implements Runnable
{
	final PurchaseContext owner;
	private final String orderId;
	private final long purchaseTime;
	private final String productId;
	private final String status;

	public PurchaseSubmitTask(PurchaseContext owner, String orderId, long purchaseTime, String productId, String status)
	{
		this.owner = owner;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.productId = productId;
		this.status = status;
	}

	@Override
	public void run()
	{
		// Only deviceId passes through urlEncode; the other values are inserted as their plain
		// string form.
		String params = ("http://scores.example/highscore/php/submitPurchaseInformation.php?"  //$NON-NLS-1$
						+ "orderId=" + orderId //$NON-NLS-1$
						+ "&purchaseTime=" + purchaseTime //$NON-NLS-1$
						+ "&productId=" + productId //$NON-NLS-1$
						+ "&status=" + status //$NON-NLS-1$
						+ "&deviceId=" + HighscoreRequest.urlEncode(PreferenceStores.getDefaultStore().getAndroidId()));

		params = params.replace(' ', '+');
		params += HighscoreRequest.sign(params);
		URL url;
		try
		{
			url = new URL(params);
			RemoteListTask.readUrl(url);
		}
		catch (IOException e)
		{
			// do nothing
		}
		catch (Exception e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("GameStudio", "Url: " + params, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
