/*
 * Fixed lookup table from payment-provider keys to the fully qualified class names that implement
 * them, filled once by the static initializer when the class loads. Values are plain strings, so a
 * name is checked only when some caller loads that class; ServiceConfig re-exports the same map
 * object.
 */
package com.scoreloop.client.android.core.config;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentProviderRegistry {

    static final Map paymentProviders;

    static {
        paymentProviders = new HashMap();
        paymentProviders.put("google_checkout", "com.scoreloop.client.android.core.paymentprovider.web.WebPaymentProvider");
        paymentProviders.put("google_market", "com.scoreloop.client.android.core.paymentprovider.googlemarket.GoogleMarketPaymentProvider");
        paymentProviders.put("boku", "com.scoreloop.client.android.core.paymentprovider.boku.BokuPaymentProvider");
        // Maps to the same class name as an earlier key, so a reverse lookup from class name to
        // key is not unique.
        paymentProviders.put("credit_card", "com.scoreloop.client.android.core.paymentprovider.web.WebPaymentProvider");
        paymentProviders.put("game_currency", "com.scoreloop.client.android.core.paymentprovider.virtualcurrency.SLVirtualCurrencyPaymentProvider");
        paymentProviders.put("paypal_mobile", "com.scoreloop.client.android.core.paymentprovider.paypalx.PayPalXPaymentProvider");
        paymentProviders.put("zong", "com.scoreloop.client.android.core.paymentprovider.zong.ZongPaymentProvider");
        paymentProviders.put("fortumo", "com.scoreloop.client.android.core.paymentprovider.fortumo.FortumoPaymentProvider");
    }
}
