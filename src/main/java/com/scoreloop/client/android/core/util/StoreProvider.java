/*
 * Supplies the CacheStore that callers should use.
 */
package com.scoreloop.client.android.core.util;

public interface StoreProvider {

    CacheStore getStore();
}
