/*
 * Tests three utility pieces. TimedCache expires entries and demotes its least used one into
 * softCache, including while evictExpired races with another thread. BackgroundTask runs its work
 * off the main thread and delivers once on it. SecureStringCodec and AbstractStoreProvider choose
 * between the primary and the default store.
 */
package com.scoreloop.client.android.core.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void timedCacheExpiresAndDemotesLeastUsed() throws Exception {
		TimedCache cache = new TimedCache();
		cache.put("k", "v", 100);
		assertEquals("v", cache.get("k"));
		Thread.sleep(150);
		// the cleanup after the time to live demotes the entry, the next one drops it
		for (int i = 0; i < 2; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(cache.get("k"));

		cache.maxEntries = 2;
		cache.put("a", "A", 0);
		cache.put("b", "B", 0);
		// Reading a marks it as used, so putting c over the limit of two demotes b, which get
		// still finds in softCache.
		cache.get("a");
		cache.put("c", "C", 0);
		assertEquals(1, cache.softCache.size());
		assertTrue(cache.softCache.containsKey("b"));
		assertEquals("B", cache.get("b"));

		// the cleanup runs while another thread puts and gets
		cache.maxEntries = 100;
		// Only an exception from evictExpired on this thread fails the test; one thrown in the
		// user thread just ends that thread.
		Thread user = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				cache.put("k" + i % 60, "v", 1);
				cache.get("k" + (i + 7) % 60);
			}
		});
		user.start();
		while (user.isAlive())
			cache.evictExpired();
	}

	@Test
	public void backgroundTaskDeliversOnceOnMainThread() throws Exception {
		final List<Object> results = new ArrayList<Object>();
		final List<Thread> threads = new ArrayList<Thread>();
		BackgroundTask task = new BackgroundTask() {
			protected Object doInBackground() {
				threads.add(Thread.currentThread());
				return "done";
			}

			protected void onPostExecute(Object result) {
				threads.add(Thread.currentThread());
				results.add(result);
			}
		};
		task.execute();
		// The last idle runs a delivery still queued on the main looper when the loop ends.
		for (int i = 0; i < 1000 && task.status != TaskStatus.FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertEquals("done", results.get(0));
		// doInBackground ran on another thread, and onPostExecute ran on the main one.
		assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(1));
		try {
			task.execute();
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void codecRoundTripAndDefaultStore() throws Exception {
		SecureStringCodec codec = new SecureStringCodec("shared", "seed");
		String base64 = codec.encryptToBase64("secret text \u00e9");
		// A new codec built from the same two strings decrypts it, so the key depends only on
		// them.
		assertEquals("secret text \u00e9", new SecureStringCodec("shared", "seed").decryptFromBase64(base64));
		try {
			codec.decryptFromBase64("not base64 !");
			fail();
		} catch (CryptoException expected) {
		}

		final CacheStore primary = new CacheStore() {};
		final CacheStore fallback = new CacheStore() {};
		final CacheStore[] current = { null };
		AbstractStoreProvider provider = new AbstractStoreProvider(RuntimeEnvironment.getApplication()) {
			protected CacheStore createDefaultStore() {
				return fallback;
			}

			protected String getSecretSeed() {
				return "seed";
			}

			public CacheStore getPrimaryStore() {
				return current[0];
			}
		};
		// getStore falls back to createDefaultStore while getPrimaryStore gives null, and it asks
		// again on each call, so the primary is used as soon as it appears.
		assertSame(fallback, provider.getStore());
		current[0] = primary;
		assertSame(primary, provider.getStore());
	}
}
