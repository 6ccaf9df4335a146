/*
 * Chooses how JsonFieldReader treats a key whose value is JSON null.
 */
package com.scoreloop.client.android.core.util;

public enum NullValuePolicy {
    ALLOWS_AND_COERCES_NULL_VALUE, ALLOWS_NULL_VALUE, REQUIRES_NON_NULL_VALUE,
}
