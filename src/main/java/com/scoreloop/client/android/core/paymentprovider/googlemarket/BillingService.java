/*
 * Keeps one binding to the Market billing service, shared by every instance through static fields,
 * and replays queued requests once the binding arrives. marketService is null until
 * onServiceConnected runs. It becomes null again after a disconnect or dropConnection, and null
 * means no request can be sent at that moment.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Holds the connection to the Market's billing service, the requests sent (by request id) and
 * those waiting for the connection.
 */
public final class BillingService extends Service implements ServiceConnection {
    static IMarketBillingService marketService;
    static final HashMap sentRequests = new HashMap();
    static final LinkedList pendingRequests = new LinkedList();

    static void dropConnection() {
        marketService = null;
    }

    final boolean connect() {
        Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
        // Naming the package limits the bind to the Market app. A false result means the bind
        // could not start, and onServiceConnected will not follow.
        return bindService(intent.setPackage("com.android.vending"), this, BIND_AUTO_CREATE);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        marketService = IMarketBillingService.Stub.asInterface(binder);
        BillingRequest request;
        // a request that fails stays first in line for the next connect()
        while ((request = (BillingRequest) pendingRequests.peek()) != null && request.execute()) {
            pendingRequests.remove();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        marketService = null;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null refuses binds from other components.
        return null;
    }
}
