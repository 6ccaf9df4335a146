/*
 * Checks BillingService's request flow against a fake market binder that records each request
 * Bundle and answers with a REQUEST_ID, or throws RemoteException once dead is set. BillingService
 * keeps its connection and its sent and pending request maps in static fields, so reset clears
 * them and builds a fresh service around every test. A request either goes out at once when
 * marketService is set or waits in pendingRequests until the bind is answered on the main looper.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final List<Bundle> sent = new ArrayList<Bundle>();
    private boolean dead;
    private BillingService service;

    private final IMarketBillingService.Stub market = new IMarketBillingService.Stub() {
        @Override
        public Bundle sendBillingRequest(Bundle request) throws RemoteException {
            sent.add(request);
            if (dead)
                throw new RemoteException();
            Bundle answer = new Bundle();
            // The id is the number of requests received so far, so the first one gets 1, which is
            // why the tests look it up as sentRequests.get(1L).
            answer.putLong("REQUEST_ID", sent.size());
            return answer;
        }
    };

    /**
     * Also runs after each test, so static state left by the last test does not leak into other
     * test classes.
     */
    @Before
    @After
    public void reset() {
        BillingService.marketService = null;
        BillingService.sentRequests.clear();
        BillingService.pendingRequests.clear();
        service = Robolectric.setupService(BillingService.class);
    }

    @Test
    public void runsAtOnceWhenConnected() {
        BillingService.marketService = market;
        BillingRequest request = new ConfirmNotificationsRequest(service, 2, new String[] { "n1" });
        assertTrue(request.executeOrQueue());
        assertEquals(1, sent.size());
        assertEquals("CONFIRM_NOTIFICATIONS", sent.get(0).getString("BILLING_REQUEST"));
        assertEquals(service.getPackageName(), sent.get(0).getString("PACKAGE_NAME"));
        assertArrayEquals(new String[] { "n1" }, sent.get(0).getStringArray("NOTIFY_IDS"));
        assertSame(request, BillingService.sentRequests.get(1L));
        assertTrue(BillingService.pendingRequests.isEmpty());
    }

    @Test
    public void waitsUntilConnectIsAnswered() {
        // Makes bindService for the market's billing intent connect to the fake; the connection
        // only arrives when the main looper runs, so the request sits in pendingRequests until the
        // idle() call below.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "MarketBillingService"), market);
        BillingRequest request = new GetPurchaseInfoRequest(service, 3, new String[] { "n2" });
        assertTrue(request.executeOrQueue());
        assertEquals(1, BillingService.pendingRequests.size());
        assertTrue(sent.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals("GET_PURCHASE_INFORMATION", sent.get(0).getString("BILLING_REQUEST"));
        assertSame(request, BillingService.sentRequests.get(1L));
        assertTrue(BillingService.pendingRequests.isEmpty());
    }

    @Test
    public void remoteExceptionDropsConnection() {
        dead = true;
        BillingService.marketService = market;
        // With the binder throwing, execute() reports false and clears marketService, and the
        // nonce the request carried can no longer be consumed.
        assertFalse(new GetPurchaseInfoRequest(service, 3, new String[] { "n3" }).execute());
        assertNull(BillingService.marketService);
        assertFalse(NonceManager.consumeNonce("{\"nonce\":" + sent.get(0).getLong("NONCE") + "}"));
    }

    @Test
    public void parsesOrdersAndConsumesNonces() {
        // Both orders come back, including the one with purchaseState 9, while text that is not
        // JSON throws.
        assertEquals(2, Order.parseOrders("{\"orders\":[{\"purchaseState\":0},{\"purchaseState\":9}]}").size());
        try {
            Order.parseOrders("no json");
            fail();
        } catch (RuntimeException expected) {
        }
        long nonce = NonceManager.generateNonce();
        // A nonce is accepted once: a second consume of the same value gives false, and so does
        // unparsable text.
        assertTrue(NonceManager.consumeNonce("{\"nonce\":" + nonce + "}"));
        assertFalse(NonceManager.consumeNonce("{\"nonce\":" + nonce + "}"));
        assertFalse(NonceManager.consumeNonce("no json"));
    }
}
