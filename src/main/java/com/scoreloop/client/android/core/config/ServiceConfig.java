/*
 * Public entry point for service settings: the payment-provider map and a terms-of-service
 * address.
 */
package com.scoreloop.client.android.core.config;

import java.util.Map;

public abstract class ServiceConfig {

    /**
     * Same HashMap instance as the registry's, not a copy, so a change made through either field
     * is seen through both.
     */
    public static final Map paymentProviderMap = PaymentProviderRegistry.paymentProviders;

    public static String termsUrl = "http://terms.example/user_terms";
}
