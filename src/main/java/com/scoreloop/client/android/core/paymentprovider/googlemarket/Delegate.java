/*
 * Something a dispatched purchase is offered to; isComplete decides acceptance.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

public interface Delegate {
	boolean isComplete();
}
