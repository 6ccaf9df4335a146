/*
 * Sends a GET_PURCHASE_INFORMATION call for the given notification ids. It attaches a fresh nonce
 * recorded in NonceManager, so the signed reply can later be matched with consumeNonce.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import android.os.Bundle;
import android.os.RemoteException;

final class GetPurchaseInfoRequest extends BillingRequest {
    private long nonce;
    private String[] notifyIds;

    public GetPurchaseInfoRequest(BillingService service, int requestType, String[] notifyIds) {
        super(service, requestType);
        this.notifyIds = notifyIds;
    }

    @Override
    protected final void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
        // The nonce is generated before the call, so a failed call must remove it or it stays in
        // the issued set.
        NonceManager.forgetNonce(this.nonce);
    }

    @Override
    protected final long sendRequest() throws RemoteException {
        // A new nonce on every send, so a retried request never reuses one.
        this.nonce = NonceManager.generateNonce();
        Bundle createRequestBundle = createRequestBundle("GET_PURCHASE_INFORMATION");
        createRequestBundle.putLong("NONCE", this.nonce);
        createRequestBundle.putStringArray("NOTIFY_IDS", this.notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(createRequestBundle);
        checkResponseCode(response);
        return response != null ? response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID) : BillingConstants.NO_REQUEST_ID;
    }
}
