/*
 * Handles uncaught exceptions by printing the stack trace and disabling the app's network receiver
 * for the given context. It then passes the exception to the default handler that was in place
 * when this object was constructed.
 */
package com.ixtenex.crash;

import android.content.Context;

import com.ixtenex.BaseActivity;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private Context context = null;

    private Thread.UncaughtExceptionHandler defaultHandler;

    BaseActivity activity;

    public CrashHandler(Context context){
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.activity = new BaseActivity();
    }

    /**
     * The extra string is ignored, and activity stays null.
     */
    public CrashHandler(Context context, String crap) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        exception.printStackTrace();

        BaseActivity.disableNetworkReceiver(context);
        defaultHandler.uncaughtException(thread, exception);
    }
}
