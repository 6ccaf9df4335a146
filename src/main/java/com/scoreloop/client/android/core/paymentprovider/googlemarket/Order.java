/*
 * Parses a JSON object's orders array into Order values holding the notification id, developer
 * payload and purchase state.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order {
    private final String notificationId;
    private final String developerPayload;
    private final PurchaseState purchaseState;

    private Order(JSONObject json) {
        json.optString("orderId", null);
        // optString with a null fallback leaves a field null when its key is absent.
        this.notificationId = json.optString("notificationId", null);
        this.developerPayload = json.optString("developerPayload", null);
        // A missing purchaseState reads as 0, PURCHASED; out-of-range values become CANCELED.
        this.purchaseState = PurchaseState.fromValue(json.optInt("purchaseState"));
    }

    public static List parseOrders(String json) {
        try {
            List list = new ArrayList();
            JSONArray optJSONArray = new JSONObject(json).optJSONArray("orders");
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                list.add(new Order(optJSONArray.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked RuntimeException wrapping the JSONException.
            throw new RuntimeException(e);
        }
    }
}
