/*
 * Stand-in for Fast Android Networking, which no registry serves here. It keeps the calls the
 * app makes and sends each request through OkHttp (served), answering on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client = new OkHttpClient();

    /**
     * The Context is ignored here, while Fast Android Networking uses it to set up its cached
     * client.
     */
    public static void initialize(Context context) {
        initialize(context, new OkHttpClient());
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
