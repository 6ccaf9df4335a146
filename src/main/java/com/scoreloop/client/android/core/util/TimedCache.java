/*
 * In-memory cache with a time-to-live per entry and two tiers: a bounded LRU map of strong
 * references, and a map of soft references that the garbage collector may clear. put stores a
 * CacheEntry and schedules the cleanup runnable on the handler. evictExpired moves entries past
 * their time-to-live from the LRU map to the soft map. get looks in the LRU map first, then in the
 * soft map.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TimedCache {

	private final Runnable cleanupTask = new CacheCleanupTask(this);
	/**
	 * EvictingLruMap reads this limit on every insert. The field initialisers below also use half
	 * of it, 50, as the starting capacity of both maps.
	 */
	int maxEntries = 100;
	private long nextExpiry = 0L;
	private Handler handler = new CacheHandler();
	private HashMap lruCache = new EvictingLruMap(this, this.maxEntries / 2);
	ConcurrentHashMap softCache = new ConcurrentHashMap(this.maxEntries / 2);

	// Keeps the shortest positive time-to-live seen and reposts the cleanup with it.
	private void scheduleCleanup(long timeToLive) {
		// Example: puts with TTLs 5000 then 2000 leave nextExpiry at 2000. A later put with TTL 0
		// keeps 2000 and still reposts the cleanup 2000 ms out.
		if (timeToLive > 0L) {
			if (timeToLive < this.nextExpiry)
				this.nextExpiry = timeToLive;
			else if (this.nextExpiry == 0L) {
				this.nextExpiry = timeToLive;
			}
		}
		this.handler.removeCallbacks(this.cleanupTask);
		if (this.nextExpiry > 0L)
			this.handler.postDelayed(this.cleanupTask, this.nextExpiry);
	}

	public final Object get(Object key) {
		synchronized (this.lruCache) {
			CacheEntry entry = (CacheEntry) this.lruCache.get(key);
			if (entry != null) {
				// Removing and reinserting the entry makes it the most recently used again.
				this.lruCache.remove(key);
				this.lruCache.put(key, entry);
				return entry.getValue();
			}
		}
		// Hits in the soft map are returned without an expiry check. A reference that the
		// collector has cleared is removed from the map.
		SoftReference ref = (SoftReference) softCache.get(key);
		if (ref != null) {
			CacheEntry entry = (CacheEntry) ref.get();
			if (entry == null)
				softCache.remove(key);
			else {
				return entry.getValue();
			}
		}
		return null;
	}

	public final void evictExpired() {
		long currentTime = System.currentTimeMillis();
		// Held throughout, since put and get change the access-ordered map from other threads.
		synchronized (this.lruCache) {
			Set keys = new HashSet(this.lruCache.keySet());
			// The soft map is emptied first, so afterwards it holds only the entries this pass
			// found expired.
			this.softCache.clear();
			for (Object key : keys) {
				CacheEntry entry = (CacheEntry) this.lruCache.get(key);
				long expiryTime = entry.getCreationTime() + entry.getTimeToLive();
				// An entry stays while creationTime + timeToLive is at or after now. With TTL 0,
				// an entry expires as soon as the clock moves past its creation time.
				if (expiryTime >= currentTime)
					continue;
				synchronized (this.lruCache) {
					SoftReference softref = new SoftReference(entry);
					this.softCache.put(key, softref);
					this.lruCache.remove(key);
				}
			}
		}
		scheduleCleanup(this.nextExpiry);
	}

	public final void put(Object key, Object value, long timeToLive) {
		long creationTime = System.currentTimeMillis();
		// Null values are not stored, but the cleanup is still rescheduled.
		if (value != null) {
			synchronized (this.lruCache) {
				this.lruCache.put(key, new CacheEntry(value, creationTime, timeToLive));
			}
		}
		scheduleCleanup(timeToLive);
	}

	public final void clear() {
		synchronized (this.lruCache) {
			this.lruCache.clear();
		}
		synchronized (this.softCache) {
			this.softCache.clear();
		}
	}
}
