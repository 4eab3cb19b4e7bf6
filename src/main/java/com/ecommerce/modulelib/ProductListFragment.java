/*
 * Shows the products of one category in a list, fetched from a SOAP web service through Volley.
 * The category id comes from the fragment arguments when the view is created, or later from
 * setCategoryId, and each time it triggers loadProducts. The reply carries JSON, which is turned
 * into OrderItem rows stored in products and bound by showProducts through a fresh ProductAdapter.
 * A tap on a row hands that item to the ProductBuy screen, and a per-category request tag lets the
 * request be cancelled when a reply arrives or the view is destroyed.
 */
package com.ecommerce.modulelib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.ecommerce.modulelib.adapter.ProductAdapter;
import com.ecommerce.modulelib.model.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment {
    private ListView productListView;
    /**
     * Replaced on every successful reply; the click listener reads rows through it, so positions
     * always match the list last shown.
     */
    ProductAdapter adapter;
    private int categoryId;
    private BasePage basePage;
    /**
     * Rebuilt from scratch on each reply with status "0" and shared with showProducts.
     */
    ArrayList<OrderItem> products;
    /**
     * Only stored and returned through the setter and getter below.
     */
    int selectedIndex = 0;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.product_fragment_layout, container, false);
        productListView = (ListView) view.findViewById(ViewIds.product_listview);
        // Bundle.getInt gives 0 when "cat_id" is absent, so the request then goes out for category
        // 0.
        categoryId = getArguments().getInt("cat_id");
        basePage = new BasePage();
        // The request is asynchronous, so the click listener below is in place long before any
        // reply fills the list.
        loadProducts();

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is handed over through the static OrderItem.setInstance, not as
                // an Intent extra, so ProductBuy must read it from there.
                OrderItem.setInstance(adapter.getItem(position));
                Intent i = new Intent(getActivity(), ProductBuy.class);
                // Started from the host activity, so the result for request code 6000 reaches the
                // activity's onActivityResult, not this fragment.
                getActivity().startActivityForResult(i, 6000);
            }
        });

        return view;
    }

    private void loadProducts() {
        try {
            String authStr = "ECGPL";
            String strURL = AppConfig.getBaseUrl() + "service.asmx";
            String envelope = MrRequestBuilder.buildCategoryRequest(authStr, categoryId);
            // Kept final so the anonymous request's getBody can send the same envelope on the
            // first try and on any retry.
            final String finalEnvelope = basePage.buildSoapEnvelope(envelope, "ECOM_GetProductList");
            Request<String> postRequest = new StringRequest(
                    Request.Method.POST, strURL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("451", response);
                            // Once a reply is in, any other list request of this category still
                            // queued under its tag is dropped; other categories' requests go on.
                            AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req" + categoryId);

                            try {
                                // Cuts the JSON object out of the SOAP text, from the first "{" to
                                // the last "}" inclusive, e.g. "<r>{"MRRESP":{...}}</r>" gives
                                // "{"MRRESP":{...}}". With no "{" the index is -1, substring
                                // throws, and the generic catch below shows the error dialog.
                                String finalresult = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject obj1 = new JSONObject(finalresult);
                                Log.d("jsonObject", "" + obj1);
                                JSONObject res = obj1.getJSONObject("MRRESP");
                                String stcode = res.getString("STCODE");
                                SessionStore.setStatusCode(stcode);
                                String stmsg;
                                // The code is written to SessionStore and then read back; only "0"
                                // leads to a product list, and any other code leads to the error
                                // branch.
                                if (SessionStore.getStatusCode().equals("0")) {
                                    products = new ArrayList<OrderItem>();
                                    // STMSG comes as an array when there are several products and
                                    // as a single object when there is one. Both shapes are mapped
                                    // field by field in the same way, and any other shape leaves
                                    // products empty.
                                    Object obj = res.get("STMSG");
                                    if (obj instanceof JSONArray) {
                                        JSONArray resArray = res.getJSONArray("STMSG");
                                        for (int j = 0; j < resArray.length(); j++) {
                                            JSONObject idJson = resArray.getJSONObject(j);
                                            OrderItem orderItem = new OrderItem();
                                            orderItem.setCount(idJson.getInt("CATID"));
                                            orderItem.setTitle(idJson.getString("CATNM"));
                                            orderItem.setProductId(idJson.getInt("PROID"));
                                            orderItem.setProductName(idJson.getString("PRONM"));
                                            orderItem.setProductPrice(idJson.getString("DLRPRC"));
                                            orderItem.setMrp(idJson.getString("MRP"));
                                            orderItem.setProdDiscount(idJson.getString("DISC"));
                                            orderItem.setShipCharge(idJson.getString("SHPCHG"));
                                            orderItem.setImageName(idJson.getString("TFN"));
                                            orderItem.setImageFile(idJson.getString("IFN"));
                                            orderItem.setImageFile(idJson.getString("IFN"));
                                            orderItem.setDescription(idJson.getString("DSC"));
                                            products.add(orderItem);
                                        }
                                    } else if (obj instanceof JSONObject) {
                                        JSONObject idJson = res.getJSONObject("STMSG");
                                        OrderItem orderItem = new OrderItem();
                                        orderItem.setCount(idJson.getInt("CATID"));
                                        orderItem.setTitle(idJson.getString("CATNM"));
                                        orderItem.setProductId(idJson.getInt("PROID"));
                                        orderItem.setProductName(idJson.getString("PRONM"));
                                        orderItem.setProductPrice(idJson.getString("DLRPRC"));
                                        orderItem.setMrp(idJson.getString("MRP"));
                                        orderItem.setProdDiscount(idJson.getString("DISC"));
                                        orderItem.setShipCharge(idJson.getString("SHPCHG"));
                                        orderItem.setImageName(idJson.getString("TFN"));
                                        orderItem.setImageFile(idJson.getString("IFN"));
                                        orderItem.setDescription(idJson.getString("DSC"));


                                        products.add(orderItem);


                                    }


                                    // On success the adapter is always replaced, so an empty reply
                                    // clears the earlier rows.
                                    if (products != null) {

                                        showProducts();
                                    }
                                } else {

                                    // On failure STMSG is read as plain text and shown as the
                                    // error message.
                                    stmsg = res.getString("STMSG");

                                    SessionStore.setStatusMessage(stmsg);
                                    BasePage.showErrorDialog(getContext(), SessionStore.getStatusMessage(), DrawableIds.error);

                                }
                            } catch (JSONException e) {
                                // Reached when MRRESP or an item key is missing, or when a field
                                // such as PROID is not a number. No rows are changed in that case.
                                e.printStackTrace();
                                BasePage.showErrorDialog(getActivity(), "451 " + getResources().getString(StringIds.inconvinience), DrawableIds.error);
                                com.crashlytics.android.Crashlytics.logException(e);                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                com.crashlytics.android.Crashlytics.logException(e);                            BasePage.showErrorDialog(getActivity(), "451 " + getResources().getString(StringIds.inconvinience), DrawableIds.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("451", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);                         basePage.getVolleyErrorMessage(getContext(), "451", error);
                        }
                    }
            ) {
                @Override
                public byte[] getBody() {
                    // String.getBytes() with no argument encodes in the platform default charset.
                    return finalEnvelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // Overrides StringRequest's default form content type so the server receives
                    // the body as SOAP 1.2.
                    return "application/soap+xml";
                }
            };
            // Volley allows one retry here. Because a backoff multiplier of 1.0 adds the current
            // timeout again, a 10000 ms timeout becomes 20000 ms for the retry.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueueWithTag(postRequest, "CategoryList_Req" + categoryId);

        } catch (Exception e) {
            // Errors raised while building the envelope or the request are only logged and
            // reported. Nothing is queued and the list keeps its current rows.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        productListView.setAdapter(null);
        // Cancelling on the main thread stops Volley from delivering a pending reply, so
        // showProducts is not run against a view that no longer exists.
        AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req" + categoryId);

        super.onDestroyView();

    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public void setCategoryId(String category) {
        // A non-numeric string throws NumberFormatException to the caller before any request is
        // made. A valid id starts a new load under that id's own tag.
        categoryId =  Integer.parseInt(category);
        loadProducts();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    protected void showProducts() {
        // A new adapter is built over the current products list each time, so rows from an earlier
        // reply are never kept.
        adapter = new ProductAdapter(getContext(), LayoutIds.row_products,products);
        productListView.setAdapter(adapter);

    }
}
