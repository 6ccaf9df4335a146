/*
 * Offers a purchase to the static delegate stack through a PurchaseDelegate filter, stopping at
 * the first delegate accepted; an empty stack invokes nothing.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import java.util.Stack;

public final class DelegateDispatcher {
    private static Stack delegates = new Stack();

	public static void dispatch(Order order, String signedData, String signature) {
        DelegateFilter filter = new PurchaseDelegate(order, signedData, signature);
		int size = delegates.size();
        new StringBuilder("invoking ").append(size).append(" delegates!");
		int i = size - 1;
		// walks the stack from the most recently pushed delegate down
		while (size > 0) {
            Delegate delegate = (Delegate) delegates.get(i);
            new StringBuilder("=> ").append(delegate.getClass().getName());
			if (filter.accept(delegate)) {
				break;
			}
			// With three delegates, indices 2, 1 and 0 are tried, then size reaches 0.
			i = --size - 1;
		}
	}
}
