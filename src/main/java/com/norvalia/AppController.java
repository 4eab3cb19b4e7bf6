package com.norvalia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;
import com.norvalia.data.AppConfig;

import okhttp3.OkHttpClient;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {

    /**
     * Log or request TAG
     */
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Global request queue for Volley
     */
    private RequestQueue requestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static AppController instance;


    /**
     * Returns null until onCreate has run for the application.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (requestQueue == null) {
            // Uses the application context so the queue never holds on to an activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(AppConfig::rewriteUrl));
        }

        // Every caller shares this single queue once it exists.
        return requestQueue;
    }

    /**
     * Adds the specified request to the global queue, if tag is specified
     * then it is used else Default TAG is used.
     */
    public <T> void addToRequestQueueWithTag(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        // The request is queued only after its tag is set, so it can be matched by tag later.
        getRequestQueue().add(req);
    }

    /**
     * Adds the specified request to the global queue using the Default TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // use the default tag
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything calls getInstance(), including the next line.
        instance = this;

        Handler handler = new Handler(AppController.getInstance().getMainLooper());

        // Runs after the instance is set, so crash reporting covers the rest of startup.
        Fabric.with(this, new Crashlytics());

        // Requests of both HTTP stacks go where AppConfig.rewriteUrl sends them.
        AndroidNetworking.initialize(getApplicationContext(), new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(AppConfig.rewriteUrl(chain.request().url().toString())).build()))
                .build());
    }
}
