package com.scoreloop.client.android.core.util;

// What a StoreProvider hands out.
public interface CacheStore {
}
