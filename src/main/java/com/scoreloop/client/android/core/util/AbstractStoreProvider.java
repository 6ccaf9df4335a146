/*
 * Base for store providers: it requires a non-null Android context and builds one
 * SecureStringCodec under the "shared" namespace from a seed the subclass supplies. getStore falls
 * back to createDefaultStore whenever getPrimaryStore returns null, and calls it again on each
 * such lookup.
 */
package com.scoreloop.client.android.core.util;

import android.content.Context;

public abstract class AbstractStoreProvider implements StoreProvider {

    protected final Context     context;

    private final SecureStringCodec           codec;

    protected AbstractStoreProvider(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.context = context;
        // getSecretSeed runs inside this constructor, before any subclass field initialisers, so
        // an override must not depend on subclass instance state.
        codec = new SecureStringCodec("shared", getSecretSeed());
    }

    protected abstract CacheStore createDefaultStore();

    protected abstract String getSecretSeed();

    protected final SecureStringCodec getCodec() {
        return codec;
    }

    public abstract CacheStore getPrimaryStore();

    @Override
    public final CacheStore getStore() {
        final CacheStore store = getPrimaryStore();
        if (store == null) {
            // getPrimaryStore() may return null
            return createDefaultStore();
        }
        return store;
    }
}
