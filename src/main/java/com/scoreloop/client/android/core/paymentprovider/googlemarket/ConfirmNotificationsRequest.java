/*
 * Sends a CONFIRM_NOTIFICATIONS call carrying the given notification ids over the shared market
 * service binding. The returned REQUEST_ID, or -1 when the response lacks one, becomes the id
 * under which BillingRequest.execute registers it. It keeps no nonce, so a failed call needs only
 * the base class cleanup.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsRequest extends BillingRequest {
    private String[] notifyIds;

    public ConfirmNotificationsRequest(BillingService service, int requestType, String[] nofifyIds) {
        super(service, requestType);
        this.notifyIds = nofifyIds;
    }

    @Override
    protected final long sendRequest() throws RemoteException {
        Bundle createRequestBundle = createRequestBundle("CONFIRM_NOTIFICATIONS");
        createRequestBundle.putStringArray("NOTIFY_IDS", this.notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(createRequestBundle);
        checkResponseCode(response);
        return response != null ? response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID) : BillingConstants.NO_REQUEST_ID;
    }
}
