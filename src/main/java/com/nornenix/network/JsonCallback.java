/*
 * Callback for a parsed JSON response; the default onResponse does nothing, and its throws clause
 * lets implementations raise IOException or JSONException.
 */
package com.nornenix.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonCallback {
    final class DefaultImpls {
        public static void onResponse(JsonCallback jsonCallback, JSONObject jsonObject) {
        }
    }

    default void onResponse(JSONObject jsonObject) throws IOException, JSONException {
        DefaultImpls.onResponse(this, jsonObject);
    }
}
