/*
 * Filter built by DelegateDispatcher for one purchase. It carries the order, signed data and
 * signature, but acceptance rests only on the delegate's isComplete result.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

final class PurchaseDelegate implements DelegateFilter {
    private Order order;
    private String signedData;
    private String signature;

    PurchaseDelegate(Order order, String signedData, String signature) {
        this.order = order;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public final boolean accept(Delegate delegate) {
        Order order = this.order;
        String signedData = this.signedData;
        String signature = this.signature;
        return delegate.isComplete();
    }
}
