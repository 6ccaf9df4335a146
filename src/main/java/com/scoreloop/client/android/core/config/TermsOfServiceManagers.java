/*
 * Exposes the Class objects of the null and standard terms-of-service manager implementations, so
 * callers can pick one without naming the classes directly.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.controller.NullTermsOfServiceManager;
import com.scoreloop.client.android.core.controller.StandardTermsOfServiceManager;

public abstract class TermsOfServiceManagers {

    public static final Class nullManagerClass = NullTermsOfServiceManager.class;

    public static final Class standardManagerClass = StandardTermsOfServiceManager.class;
}
