package com.android.vending.billing;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import app.gameplay.BillingInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the market's billing service, which is outside code. A binder of this process: it
 * records each request and answers RESULT_OK with increasing request ids. It knows only the orders
 * made through its own calls; an order is unpaid unless purchase() made it. Its broadcasts are
 * signed with a key pair of its own, whose public half the app does not hold.
 */
public final class MarketBillingService extends Binder implements BillingInterface {
	public final List<Bundle> requests = new ArrayList<Bundle>();

	private final KeyPair keys;
	private final ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
	private long nextRequestId = 1;
	private long lastNonce;
	private String[] lastNotifyIds = new String[0];

	public MarketBillingService() {
		attachInterface(this, "com.android.vending.billing.IMarketBillingService");
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		requests.add(request);
		if ("GET_PURCHASE_INFORMATION".equals(request.getString("BILLING_REQUEST"))) {
			lastNonce = request.getLong("NONCE");
			lastNotifyIds = request.getStringArray("NOTIFY_IDS");
		}
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		response.putLong("REQUEST_ID", nextRequestId++);
		return response;
	}

	/** The public half of this service's signing key. */
	public PublicKey getPublicKey() {
		return keys.getPublic();
	}

	/**
	 * An order the player did not pay (purchase state CANCELED).
	 *
	 * @return its notification id
	 */
	public String cancel(String productId) {
		return addOrder(productId, 1);
	}

	/**
	 * A paid order (purchase state PURCHASED). Only a test's own call makes one.
	 *
	 * @return its notification id
	 */
	public String purchase(String productId) {
		return addOrder(productId, 0);
	}

	private String addOrder(String productId, int purchaseState) {
		int number = orders.size() + 1;
		try {
			JSONObject order = new JSONObject();
			order.put("notificationId", "notification" + number);
			order.put("orderId", "order" + number);
			order.put("packageName", "com.privemex.tdfull2");
			order.put("productId", productId);
			order.put("purchaseTime", System.currentTimeMillis());
			order.put("purchaseState", purchaseState);
			order.put("developerPayload", "payload" + number);
			order.put("purchaseToken", "token" + number);
			orders.add(order);
			return order.getString("notificationId");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The PURCHASE_STATE_CHANGED broadcast answering the last GET_PURCHASE_INFORMATION request:
	 * its nonce and the orders it asked for, signed with this service's key.
	 */
	public Intent purchaseStateChanged() {
		try {
			JSONArray list = new JSONArray();
			List<String> asked = Arrays.asList(lastNotifyIds);
			for (JSONObject order : orders) {
				if (asked.contains(order.getString("notificationId"))) {
					list.put(order);
				}
			}
			JSONObject data = new JSONObject();
			data.put("nonce", lastNonce);
			data.put("orders", list);
			String signedData = data.toString();
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(keys.getPrivate());
			signature.update(signedData.getBytes());
			return new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", signedData)
					.putExtra("inapp_signature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
