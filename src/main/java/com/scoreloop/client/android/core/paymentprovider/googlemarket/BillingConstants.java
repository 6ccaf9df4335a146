/*
 * Holds the sentinel request id, -1, meaning the market returned none.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

public final class BillingConstants {
    public static long NO_REQUEST_ID = -1;
}
