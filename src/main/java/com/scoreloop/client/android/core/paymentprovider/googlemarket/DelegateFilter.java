/*
 * Test applied to each delegate; true ends the dispatch walk.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

interface DelegateFilter {
	boolean accept(Delegate delegate);
}
