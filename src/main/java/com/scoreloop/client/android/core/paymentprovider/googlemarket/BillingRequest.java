/*
 * Base for billing calls sent to the market service: a subclass builds and sends its bundle in
 * sendRequest, and execute runs it only while BillingService.marketService is set. A request whose
 * call returns a non-negative id is stored in BillingService.sentRequests under that id. When no
 * service is bound, executeOrQueue falls back to BillingService.connect and
 * BillingService.pendingRequests.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import android.os.Bundle;
import android.os.RemoteException;

abstract class BillingRequest {
    private BillingService billingService;
    private long requestId;
    private final int requestType;

    protected abstract long sendRequest() throws RemoteException;

    public BillingRequest(BillingService service, int requestType) {
        this.billingService = service;
        this.requestType = requestType;
    }

    protected static void checkResponseCode(Bundle bundle) {
        ResponseCode.fromValue(bundle.getInt("RESPONSE_CODE"));
    }

    public final int getRequestType() {
        return this.requestType;
    }

    protected final Bundle createRequestBundle(String requestType) {
        Bundle bundle = new Bundle();
        bundle.putString("BILLING_REQUEST", requestType);
        bundle.putInt("API_VERSION", 1);
        bundle.putString("PACKAGE_NAME", this.billingService.getPackageName());
        return bundle;
    }

    protected void onRemoteException(RemoteException e) {
        BillingService.dropConnection();
    }

    public final boolean execute() {
        if (BillingService.marketService != null) {
            try {
                this.requestId = sendRequest();
                // NO_REQUEST_ID (-1) or any other negative id is not registered, yet execute still
                // reports success.
                if (this.requestId >= 0) {
                    BillingService.sentRequests.put(this.requestId, this);
                }
                return true;
            } catch (RemoteException e) {
                onRemoteException(e);
            }
        }
        return false;
    }

    public final boolean executeOrQueue() {
        if (execute()) {
            return true;
        }
        // Returns true once queued, so true does not mean the call was sent.
        if (this.billingService.connect()) {
            BillingService.pendingRequests.add(this);
            return true;
        }
        return false;
    }
}
