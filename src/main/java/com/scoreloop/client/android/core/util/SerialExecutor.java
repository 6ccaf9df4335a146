/*
 * Has only an empty package-private constructor and carries no state.
 */
package com.scoreloop.client.android.core.util;

// BackgroundTask keeps one; nothing else of it is used.
final class SerialExecutor {

	SerialExecutor() {
	}
}
