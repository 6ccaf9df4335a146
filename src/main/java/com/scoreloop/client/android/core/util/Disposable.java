/*
 * Declares a single method, destroy, which takes no arguments and returns nothing.
 */
package com.scoreloop.client.android.core.util;

public interface Disposable {

	void destroy();

}
