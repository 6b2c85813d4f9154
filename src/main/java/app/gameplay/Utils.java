/*
 * Holds three fixed product SKUs and a catalog map. Its helpers submit a purchase on a background
 * task and show a long toast.
 */
package app.gameplay;

import android.content.Context;
import android.widget.Toast;

import com.privemex.tdfull2.billing.Catalog$1;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.util.HashMap;

public final class Utils {
	public static final String SKU_ONE;
	public static final String SKU_TWO;
	public static final String SKU_THREE;
	public static final HashMap catalog;

	static {
		SKU_ONE = "tdone";
		SKU_TWO = "tdtwo";
		SKU_THREE = "tdthree";
		catalog = new Catalog$1();
	}

	public static void runServerTask(String orderId, long purchaseTime, String productId, String signature) {
		PurchaseContext context = new PurchaseContext();
		// A new PurchaseContext is created for each submission and passed to the task together
		// with the purchase fields.
		AsyncTaskSdk11.execute(new PurchaseSubmitTask(context, orderId, purchaseTime, productId, signature));
	}

	public static void showToast(Context context, String message) {
		int toastDuration = Toast.LENGTH_LONG;
		// The toast is built from the application context instead of the context passed in.
		Toast toast = Toast.makeText(context.getApplicationContext(), message, toastDuration);
		toast.show();
	}
}
