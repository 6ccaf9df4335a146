/*
 * Access-ordered LinkedHashMap. Once it grows past its owner's maxEntries, it moves the least
 * recently used entry into the owner's soft-reference map instead of simply dropping it.
 */
package com.scoreloop.client.android.core.util;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class EvictingLruMap extends LinkedHashMap {

    private TimedCache owner;

    EvictingLruMap(TimedCache owner, int size) {
        super(size, 0.75F, true);
        this.owner = owner;
    }

    // Entries pushed out of the LRU map move to the owner's soft-reference cache.
    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // With maxEntries 100, the 101st distinct key makes size() 101. The eldest entry is then
        // wrapped in a SoftReference, added to softCache and removed here.
        if (size() > owner.maxEntries) {
            SoftReference ref = new SoftReference(eldest.getValue());
            owner.softCache.put(eldest.getKey(), ref);
            return true;
        }
        return false;
    }
}
