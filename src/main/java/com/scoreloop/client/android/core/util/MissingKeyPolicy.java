/*
 * Chooses what a JsonFieldReader get method returns when the key is not found.
 */
package com.scoreloop.client.android.core.util;

public enum MissingKeyPolicy {
    COERCE_NULL_WHEN_NO_KEY, THROWS_WHEN_NO_KEY, USE_NULL_WHEN_NO_KEY
}
