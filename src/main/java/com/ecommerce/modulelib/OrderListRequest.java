/*
 * Posts a SOAP envelope for the order-status call, extracts the JSON from the reply, records its
 * status code and rebuilds the shared static orders list before running the callback. STMSG may be
 * an array of orders, a single order object or a plain message string, and each shape is handled.
 * The progress dialog is dismissed in both listeners. A parse failure is logged to Crashlytics and
 * shown in a dialog, and the callback is then skipped.
 */
package com.ecommerce.modulelib;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.model.OrderItem;
import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the member's shop orders (ECOM_OrderStatus, every order when no id and date are given)
 * into the static orders list that EcommReport shows, then runs the callback.
 */
public class OrderListRequest {
    /**
     * Replaced by a new list on every successful parse, so callers must read it after the callback
     * rather than keep an older reference.
     */
    public static ArrayList<OrderItem> orders = new ArrayList<>();
    private final Context context;
    private final Runnable callback;

    public OrderListRequest(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        final BasePage basePage = new BasePage();
        final String body = basePage.buildSoapEnvelope(MrRequestBuilder.buildOrderStatusRequest("", ""), "ECOM_OrderStatus");
        BasePage.showProgressDialog(context);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BasePage.dismissProgressDialog();
                        try {
                            // The JSON sits inside SOAP markup, and cutting from the first "{" to
                            // the last "}" keeps only the JSON; a reply with no brace makes
                            // substring throw, which lands in the catch.
                            JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            SessionStore.setStatusCode(mrresp.getString("STCODE"));
                            // A fresh list, so orders from an earlier load never mix with this
                            // one; it stays empty when STMSG is a message.
                            orders = new ArrayList<>();
                            Object stmsg = mrresp.get("STMSG");
                            if (stmsg instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) stmsg).length(); i++) {
                                    orders.add(toOrder(((JSONArray) stmsg).getJSONObject(i)));
                                }
                            } else if (stmsg instanceof JSONObject) {
                                orders.add(toOrder((JSONObject) stmsg));
                            } else {
                                // No order rows here: STMSG carries the server's text, which
                                // callers show when the status code is not "0".
                                SessionStore.setStatusMessage(mrresp.getString("STMSG"));
                            }
                            callback.run();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            // The same "381" prefix that the network error listener passes goes in
                            // front of the generic message.
                            BasePage.showErrorDialog(context, "381 " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BasePage.dismissProgressDialog();
                BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "381", error), DrawableIds.error);
            }
        }) {
            @Override
            public byte[] getBody() {
                // The SOAP envelope built before the request is sent as the raw POST body.
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // Allows one retry. With multiplier 1.0, Volley doubles the timeout for that retry, so a
        // 30000 ms timeout becomes 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueueWithTag(request, "OrderList_Req");
    }

    /**
     * Every key is required: getString throws on a missing one, which aborts the whole parse and
     * skips the callback. All values stay strings.
     */
    private static OrderItem toOrder(JSONObject row) throws Exception {
        OrderItem order = new OrderItem();
        order.setOrderId(row.getString("ORDID"));
        order.setOrderDate(row.getString("ORDDATE"));
        order.setProductName(row.getString("PRONM"));
        order.setQuantity(row.getString("QTY"));
        order.setProductPrice(row.getString("PRICE"));
        order.setProdDiscount(row.getString("DISC"));
        order.setShipCharge(row.getString("SHPCHG"));
        order.setTotalAmount(row.getString("TOTAL"));
        order.setProdStatus(row.getString("STATUS"));
        return order;
    }
}
