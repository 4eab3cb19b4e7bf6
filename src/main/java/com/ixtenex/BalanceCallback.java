/*
 * Handles the result of a wallet balance request by reading the outcome from SessionStore. On
 * success it builds and shows a confirmation dialog through the supplied builder and broadcasts a
 * balance update. Otherwise it reports the failure to the context and shows an error.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.SessionStore;
import com.ixtenex.callback.OnResultListener;

class BalanceCallback implements NewsListener {
    final AlertDialog.Builder builder;
    final Context context;

    BalanceCallback(BaseActivity activity, AlertDialog.Builder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void onResult(String balance) {
        // Status "0" takes the success path. On failure the context is cast to OnResultListener,
        // so any context passed in must implement that interface or the cast throws
        // ClassCastException.
        if (SessionStore.getStatusCode().equals("0")) {
            this.builder.setTitle(R.string.app_name);
            this.builder.setMessage(SessionStore.getStatusMessage());
            this.builder.setPositiveButton("OK", new DismissClickListener(this));
            BasePage.sendBalanceUpdateBroadcast(this.context);
            this.builder.show();
        } else {
            ((OnResultListener)this.context).onFailure(0);
            BasePage.showErrorDialog(this.context, SessionStore.getStatusMessage(), R.drawable.error);
        }

    }
}
