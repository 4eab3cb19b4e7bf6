/*
 * Checks the network first, then loads the member's orders and opens EcommReport only when the
 * server's status code is "0". Any other code shows the server's message in an error dialog, and
 * the screen does not open.
 */
package com.ecommerce.modulelib;

import android.app.Activity;
import android.content.Intent;

import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;

/** Opens the member's orders from the report hub, once OrderListRequest has loaded them. */
public class EcommerceNavigator {
    public static void openOrderStatus(final Activity activity) {
        if (!BasePage.isNetworkAvailable(activity)) {
            BasePage.showErrorDialog(activity, activity.getResources().getString(StringIds.checkinternet), DrawableIds.error);
            return;
        }
        // The callback runs only after the orders are parsed, so EcommReport reads a filled
        // OrderListRequest.orders; a failed request shows its own dialog and never runs it.
        new OrderListRequest(activity, new Runnable() {
            @Override
            public void run() {
                if (SessionStore.getStatusCode().equals("0")) {
                    activity.startActivity(new Intent(activity, EcommReport.class));
                } else {
                    BasePage.showErrorDialog(activity, SessionStore.getStatusMessage(), DrawableIds.error);
                }
            }
        }).load();
    }
}
