/*
 * Purchase states in wire order: 0 PURCHASED, 1 CANCELED, 2 REFUNDED; any other value maps to
 * CANCELED.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseState fromValue(int i) {
        PurchaseState[] values = values();
        return (i < 0 || i >= values.length) ? CANCELED : values[i];
    }
}
