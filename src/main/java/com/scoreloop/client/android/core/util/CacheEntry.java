/*
 * Immutable record of a cached value with its creation time and time-to-live. TimedCache treats it
 * as expired once creationTime + timeToLive, in milliseconds, falls before the current time.
 */
package com.scoreloop.client.android.core.util;

final class CacheEntry {

	private final Object value;
	private final long creationTime;
	private final long timeToLive;

	CacheEntry(Object value, long creationTime, long timeToLive) {
		this.value = value;
		this.creationTime = creationTime;
		this.timeToLive = timeToLive;
	}

	final long getCreationTime() {
		return this.creationTime;
	}

	final long getTimeToLive() {
		return this.timeToLive;
	}

	final Object getValue() {
		return this.value;
	}
}
