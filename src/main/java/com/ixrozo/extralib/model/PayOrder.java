/*
 * Reads the "orderid" and "tn" fields of a JSON response into a serializable order. A null object
 * leaves both fields null, and missing keys give empty strings through optString.
 */
package com.ixrozo.extralib.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付订单
 */
public final class PayOrder implements Serializable
{
    private String orderId;
    private String tn;

    public PayOrder(JSONObject json) 
    {
        if (json != null) {
            orderId = json.optString("orderid");
            tn = json.optString("tn");
        }
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getTn() {
        return tn;
    }
}
