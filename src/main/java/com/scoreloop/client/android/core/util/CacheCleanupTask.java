/*
 * Runnable that asks its TimedCache to drop expired entries; the cache posts it to its handler
 * after a delay.
 */
package com.scoreloop.client.android.core.util;

final class CacheCleanupTask implements Runnable {

    private TimedCache cache;

    CacheCleanupTask(TimedCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.evictExpired();
    }
}
