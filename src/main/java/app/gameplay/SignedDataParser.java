package app.gameplay;

import android.util.Base64;
import android.util.Log;

import com.google.common.collect.Lists;
import com.privemex.tdfull2.billing.Consts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads the signed order list of a PURCHASE_STATE_CHANGED broadcast. The data counts only when its
 * SHA1withRSA signature verifies with the app's market public key and its nonce is one that a
 * RestoreRequest sent.
 */
public final class SignedDataParser {
	/**
	 * The app's market public key. The code holds none, so until one is set here no signature
	 * verifies and every order list is rejected.
	 */
	static PublicKey publicKey;

	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	private SignedDataParser() {
	}

	static void addNonce(long nonce) {
		knownNonces.add(Long.valueOf(nonce));
	}

	/**
	 * @return the orders, or null if the signature or the nonce is not accepted
	 */
	public static ArrayList<PurchaseData> parse(String signedData, String signature) {
		if (signedData == null || !verify(signedData, signature)) {
			if (DebugFlags.logEnabled) {
				Log.w("GameLog", "signature does not match data");
			}
			return null;
		}
		ArrayList<PurchaseData> purchases = Lists.newArrayList();
		try {
			JSONObject json = new JSONObject(signedData);
			long nonce = json.optLong("nonce");
			if (!knownNonces.remove(Long.valueOf(nonce))) {
				if (DebugFlags.logEnabled) {
					Log.w("GameLog", "nonce not found: " + nonce);
				}
				return null;
			}
			JSONArray orders = json.optJSONArray("orders");
			int count = orders == null ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				JSONObject order = orders.getJSONObject(i);
				PurchaseData purchase = new PurchaseData(Consts.PurchaseState.fromOrdinal(order.getInt("purchaseState")),
						order.optString("orderId", null), order.getString("productId"), order.optString("purchaseToken", null),
						order.getLong("purchaseTime"), order.optString("developerPayload", null));
				purchase.notificationId = order.optString("notificationId", null);
				purchases.add(purchase);
			}
		} catch (JSONException e) {
			return null;
		}
		return purchases;
	}

	private static boolean verify(String signedData, String signature) {
		if (publicKey == null || signature == null || signature.length() == 0) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException e) {
			return false;
		} catch (IllegalArgumentException e) {
			// not Base64
			return false;
		}
	}
}
