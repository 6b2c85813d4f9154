/*
 * Robolectric tests of the in-app billing path: a MarketBillingService double is bound under the
 * market's component name, and InternalBillingResponseHandlingService is driven by start intents,
 * with the main looper idled after each. They check that a paid order grants its diamonds once, is
 * confirmed and is reported to the rule's server; that a cancelled order is confirmed but grants
 * nothing; that orders are refused without the signer's key; and how MarketBroadcastReceiver
 * rewrites broadcasts. SignedDataParser.publicKey is static state shared across tests and is reset
 * after each one.
 */
package app.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.privemex.tdfull2.billing.InternalBillingResponseHandlingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
    /**
     * Gives each test a server that records purchase reports, and a waitFor that blocks until a
     * condition holds.
     */
    @Rule
    public final StandInServerRule stub = new StandInServerRule();

    /**
     * Captured when the test instance is built, so restore can put it back after each test.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private MarketBillingService market;
    private ServiceController<InternalBillingResponseHandlingService> service;

    @Before
    public void bindMarket() {
        Application app = RuntimeEnvironment.getApplication();
        market = new MarketBillingService();
        // Binding to that component name now returns the double, which records every request it
        // receives in market.requests.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "MarketBillingService"), market);
        // Only created here; commands arrive later through start.
        service = Robolectric.buildService(InternalBillingResponseHandlingService.class).create();
    }

    @After
    public void restore() {
        // Resetting to null puts the next test in the state of the app's own build, which
        // orderNotSignedWithTheAppsKeyIsIgnored relies on.
        SignedDataParser.publicKey = null;
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private void start(Intent intent, int startId) {
        // Each call uses its own startId, and idling the main looper runs everything the command
        // posted before the test checks results.
        service.withIntent(intent).startCommand(0, startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The market tells of an order; the service asks for its details with a fresh nonce. */
    private Intent fetch(String notificationId, int startId) {
        start(new Intent("dk.lantevik.snipergame.billing.GET_PURCHASE_INFORMATION").putExtra("notification_id", notificationId), startId);
        // The newest recorded request is taken as the one this start produced.
        Bundle request = market.requests.get(market.requests.size() - 1);
        assertEquals("GET_PURCHASE_INFORMATION", request.getString("BILLING_REQUEST"));
        assertArrayEquals(new String[] { notificationId }, request.getStringArray("NOTIFY_IDS"));
        // Returns the broadcast the market would send next, which callers then feed back into the
        // service.
        return market.purchaseStateChanged();
    }

    @Test
    public void paidOrderGrantsItsDiamondsOnceIsConfirmedAndReported() throws Exception {
        // Here the test holds the market's key, as a signed build would.
        SignedDataParser.publicKey = market.getPublicKey();
        String id = market.purchase("tdone");
        Intent broadcast = fetch(id, 1);

        start(broadcast, 2);
        // Checks the diamond count after exactly one grant; the replay below expects the same
        // value.
        assertEquals(5000, DiamondInventory.getDiamonds());
        Bundle confirm = market.requests.get(market.requests.size() - 1);
        assertEquals("CONFIRM_NOTIFICATIONS", confirm.getString("BILLING_REQUEST"));
        assertArrayEquals(new String[] { id }, confirm.getStringArray("NOTIFY_IDS"));
        // The report reaches the server asynchronously, so the test polls until one arrives.
        StandInServerRule.waitFor(() -> !stub.server.getPurchases().isEmpty());
        assertEquals("tdone", stub.server.getPurchases().get(0).get("productId"));
        assertEquals("PURCHASED", stub.server.getPurchases().get(0).get("status"));
        // The reported purchaseTime must equal, as a string, the first order's purchaseTime in the
        // signed data.
        long purchaseTime = new JSONObject(broadcast.getStringExtra("inapp_signed_data")).getJSONArray("orders").getJSONObject(0).getLong("purchaseTime");
        assertEquals("" + purchaseTime, stub.server.getPurchases().get(0).get("purchaseTime"));

        // The same broadcast again: its nonce is used up, so nothing more is granted.
        int requests = market.requests.size();
        start(broadcast, 3);
        assertEquals(5000, DiamondInventory.getDiamonds());
        // An unchanged request count shows the replay also sent no second confirmation.
        assertEquals(requests, market.requests.size());
    }

    @Test
    public void unpaidOrderGrantsNothingButIsConfirmed() throws Exception {
        SignedDataParser.publicKey = market.getPublicKey();
        String id = market.cancel("tdtwo");

        // The fetch result is passed straight back in under the next startId.
        start(fetch(id, 1), 2);
        assertEquals(0, DiamondInventory.getDiamonds());
        Bundle confirm = market.requests.get(market.requests.size() - 1);
        assertEquals("CONFIRM_NOTIFICATIONS", confirm.getString("BILLING_REQUEST"));
        StandInServerRule.waitFor(() -> !stub.server.getPurchases().isEmpty());
        assertEquals("CANCELED", stub.server.getPurchases().get(0).get("status"));
    }

    @Test
    public void orderNotSignedWithTheAppsKeyIsIgnored() throws Exception {
        // The app's own build holds no market key: a paid order signed by the market is refused.
        String id = market.purchase("tdthree");
        Intent broadcast = fetch(id, 1);
        int requests = market.requests.size();
        // publicKey is null here, since restore cleared it after the previous test.
        start(broadcast, 2);
        assertEquals(0, DiamondInventory.getDiamonds());

        // Nor does a key other than the signer's let it through.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA key, unrelated to the one the double signs with.
        generator.initialize(1024);
        SignedDataParser.publicKey = generator.generateKeyPair().getPublic();
        start(broadcast, 3);
        assertEquals(0, DiamondInventory.getDiamonds());
        // A refused order sends no confirmation and no report to the server.
        assertEquals(requests, market.requests.size());
        assertTrue(stub.server.getPurchases().isEmpty());
    }

    @Test
    public void marketBroadcastsReachTheServiceAsItReadsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // Three broadcasts: the notify action is rewritten with only its notification id, the
        // others keep their action and all extras.
        app.sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n1"));
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
            .putExtra("inapp_signed_data", "{}").putExtra("inapp_signature", "sig"));
        app.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 7L).putExtra("response_code", 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Started services are returned in the order they were started, which is the order the
        // broadcasts were sent.
        Intent notify = shadowOf(app).getNextStartedService();
        assertEquals(InternalBillingResponseHandlingService.class.getName(), notify.getComponent().getClassName());
        assertEquals("dk.lantevik.snipergame.billing.GET_PURCHASE_INFORMATION", notify.getAction());
        assertEquals("n1", notify.getStringExtra("notification_id"));
        Intent changed = shadowOf(app).getNextStartedService();
        assertEquals("com.android.vending.billing.PURCHASE_STATE_CHANGED", changed.getAction());
        assertEquals("{}", changed.getStringExtra("inapp_signed_data"));
        assertEquals("sig", changed.getStringExtra("inapp_signature"));
        Intent response = shadowOf(app).getNextStartedService();
        assertEquals("com.android.vending.billing.RESPONSE_CODE", response.getAction());
        assertEquals(7L, response.getLongExtra("request_id", -1));
        assertEquals(0, response.getIntExtra("response_code", -1));
    }
}
