/*
 * Billing result codes indexed by integer value: 0 is RESULT_OK and 6 is RESULT_ERROR, and any
 * value outside 0 to 6 also maps to RESULT_ERROR.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

public enum ResponseCode {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    public static ResponseCode fromValue(int i) {
        ResponseCode[] values = values();
        return (i < 0 || i >= values.length) ? RESULT_ERROR : values[i];
    }
}
