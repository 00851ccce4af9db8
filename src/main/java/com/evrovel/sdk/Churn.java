package com.evrovel.sdk;

import org.json.JSONObject;

/**
 * The behaviour insight as the insights endpoint returned it.
 */
public class Churn {
    public final JSONObject _data;

    public Churn(JSONObject data) {
        _data = data;
    }

    @Override
    public String toString() {
        return "Churn[" + _data + "]";
    }
}
