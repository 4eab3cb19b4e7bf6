/*
 * Shows product rows with name, price, discount, shipping charge, description and a thumbnail.
 * getView binds the text, then looks for the thumbnail as a file named after the item's image
 * name, under the app key folder of the public DCIM directory (or of the data directory when
 * external storage is not mounted). If the file exists, Picasso loads it. Otherwise the adapter
 * POSTs a SOAP request through Volley and parses JSON out of the reply. On success it saves the
 * returned image through BasePage and loads it with Picasso. On any failure it shows the
 * placeholder drawable instead. The response callback and loadImage share the adapter's image
 * fields and viewHolder, so the callback must set them before calling loadImage.
 */
package com.ecommerce.modulelib.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ecommerce.modulelib.DrawableIds;
import com.ecommerce.modulelib.ViewIds;
import com.ecommerce.modulelib.model.OrderItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends ArrayAdapter<OrderItem> {

    /**
     * imageFileName, imageExtension and imageId are written by the response callback just before
     * it calls loadImage, which reads them. They only ever hold the latest successful response's
     * values.
     */
    String imageFileName;
    String imageExtension;
    String imageId;
    ArrayList<OrderItem> products = null;
    int itemLayoutId;
    Context context;
    JSONObject mrResponse;
    JSONObject responseRoot;
    String logTag = "461";
    String encodedRequest;
    String soapEnvelope;
    String serviceMethod;
    String responseBody;
    /**
     * Supplies the storage check, SOAP envelope building and image saving that this adapter relies
     * on.
     */
    BasePage basePage;
    /**
     * Shared by all rows. getView points it at the row being bound, and each network callback
     * points it back at its own row before touching any image.
     */
    ViewHolder viewHolder = null;
    File imageDirectory;

    /**
     * The int is the row layout resource, passed to ArrayAdapter and inflated in getView. The
     * context must be an Activity, because getView casts it.
     */
    public ProductAdapter(Context context, int itemLayoutId, ArrayList<OrderItem> products){
        super(context,itemLayoutId,products);
        this.itemLayoutId = itemLayoutId;
        this.context = context;
        this.products = products;
        basePage = new BasePage();
    }

    /**
     * Passes imageId, imageFileName and imageExtension to basePage.saveBase64Image, then has
     * Picasso load the resulting file into viewHolder.image at 150 by 150, using the placeholder
     * drawable both while loading and on error. Any exception shows the placeholder directly. The
     * method then returns null if saving failed, or the saved file if the failure came afterwards.
     */
    private File loadImage() {

        File file = null;
        try {
            file = basePage.saveBase64Image(imageId, imageFileName, imageExtension);

            RequestCreator creator = Picasso.get().load(file);
            creator.resize(150, 150);
            creator.error(DrawableIds.imagenotavailable);
            creator.placeholder(DrawableIds.imagenotavailable);
            creator.into(viewHolder.image);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // The getDrawable overload that takes a Theme exists only from API 21, so older
            // devices use the one-argument form. The same split recurs in every fallback below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.image
                        .setImageDrawable(context.getResources().getDrawable(
                                DrawableIds.imagenotavailable, null));
            } else {
                viewHolder.image
                        .setImageDrawable(context.getResources().getDrawable(
                                DrawableIds.imagenotavailable));
            }
        }
        return file;
    }

    /**
     * Reads straight from the list given to the constructor, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public OrderItem getItem(int position) {
        return products.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // Only a freshly inflated row needs its views looked up. A recycled row already carries
        // its ViewHolder in its tag.
        if(convertView == null){

            Activity activity = (Activity)context;
            row = activity.getLayoutInflater().inflate(itemLayoutId,parent,false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView)row.findViewById(ViewIds.product_img);
            viewHolder.name = (TextView)row.findViewById(ViewIds.product_name);
            viewHolder.price = (TextView)row.findViewById(ViewIds.product_price);
            viewHolder.discount = (TextView)row.findViewById(ViewIds.product_discount);
            viewHolder.charge = (TextView)row.findViewById(ViewIds.product_charge);
            viewHolder.description = (TextView)row.findViewById(ViewIds.description);

            row.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)row.getTag();
        }

        // Final so the response callback can record the loaded image file on this same item.
        final OrderItem item = products.get(position);

        viewHolder.name.setText(item.getProductName());
        viewHolder.price.setText(item.getProductPrice());
        viewHolder.discount.setText(item.getProdDiscount());
        viewHolder.charge.setText(item.getShipCharge());
        viewHolder.description.setText(item.getDescription());

        // For app key K and image name a.jpg on mounted storage, the looked-up file is
        // DCIM/K/a.jpg under the public external storage root. Otherwise it is K/a.jpg under the
        // data directory.
        if (basePage.isExternalStorageMounted())
            imageDirectory = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        else
            imageDirectory = Environment.getDataDirectory();

        // Use the locally stored image if present, otherwise request it from the service
        File file = new File(imageDirectory.getAbsoluteFile() + "/"+ AppConfig.getAppKey()+"/"+item.getImageName());
        if(file.exists()){
            // Recording the file on the item lets other code reach the image without repeating
            // this lookup.
            item.setImageFile(file);
            RequestCreator creator = Picasso.get().load(file);
            creator.resize(150, 150);
            creator.error(DrawableIds.imagenotavailable);
            creator.placeholder(DrawableIds.imagenotavailable);
            creator.into(viewHolder.image);
        }
        else{

            // The product id of the row being bound goes into the request built with "ECGPI" and
            // 1. That request is then wrapped in a SOAP envelope for the ECOM_GetProductImage
            // method.
            serviceMethod = "ECOM_GetProductImage";
            encodedRequest = MrRequestBuilder
                    .buildProductRequest("ECGPI", products.get(position).getProductId(), 1);
            soapEnvelope = basePage.buildSoapEnvelope(encodedRequest, serviceMethod);
            // Copied into finals because the request and its listeners run after getView returns,
            // when the soapEnvelope and viewHolder fields may already belong to another row.
            final String requestEnvelope = soapEnvelope;
            final ViewHolder rowHolder = viewHolder;
            try {
                String serviceUrl = AppConfig.getBaseUrl() + "service.asmx";
                Request<String> postRequest = new StringRequest(Request.Method.POST,
                        serviceUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Restores the holder of the row that made this request, so
                                // loadImage and the fallbacks below update that row's image view.
                                viewHolder = rowHolder;

                                Log.d(logTag, response);
                                responseBody = response;

                                // A null or empty reply changes nothing, so the image view keeps
                                // whatever it showed before.
                                if (responseBody != null && !responseBody.isEmpty()) {
                                    try {

                                        // Keeps the text from the first '{' to the last '}'
                                        // inclusive, dropping any SOAP wrapping around the JSON.
                                        // If the reply has no '{', substring throws, and the
                                        // general catch below shows the placeholder.
                                        responseRoot = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                                        Log.d("jsonObject  group2", "" + responseRoot);
                                        mrResponse = responseRoot.getJSONObject("MRRESP");

                                        String stcode = mrResponse.getString("STCODE");
                                        SessionStore.setStatusCode(stcode);
                                        // Only "0" counts as success. Any other code is stored,
                                        // along with the STMSG text, in SessionStore.
                                        if (stcode.equals("0")) {
                                            JSONObject jsonObjectMSG = mrResponse
                                                    .getJSONObject("STMSG");

                                            imageFileName = jsonObjectMSG.getString("TFN");
                                            // The extension runs from the first dot, so
                                            // "photo.v2.png" gives ".v2.png". A name with no dot
                                            // makes indexOf return -1, and substring then throws
                                            // into the general catch.
                                            imageExtension = imageFileName.substring(imageFileName
                                                    .indexOf("."));
                                            Toast.makeText(context, imageExtension,
                                                    Toast.LENGTH_LONG).show();
                                            imageId = jsonObjectMSG
                                                    .getString("TI");

                                            // Must follow the three assignments above, because
                                            // loadImage reads those fields rather than taking
                                            // arguments.
                                            File file = loadImage();
                                            item.setImageFile(file);
                                        } else{
                                            // On a non-zero code STMSG is read as a plain string,
                                            // whereas on success it is read as an object.
                                            String msg = mrResponse.getString("STMSG");
                                            SessionStore.setStatusMessage(msg);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                viewHolder.image
                                                        .setImageDrawable(context.getResources().getDrawable(
                                                                DrawableIds.imagenotavailable, null));
                                            } else {
                                                viewHolder.image
                                                        .setImageDrawable(context.getResources().getDrawable(
                                                                DrawableIds.imagenotavailable));
                                            }
                                        }

                                    } catch (JSONException e) {
                                        // Missing keys or text that is not valid JSON end up here,
                                        // and the row gets the placeholder.
                                        e.printStackTrace();
                                        Crashlytics.logException(e);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            viewHolder.image
                                                    .setImageDrawable(context.getResources().getDrawable(
                                                            DrawableIds.imagenotavailable, null));
                                        } else {
                                            viewHolder.image
                                                    .setImageDrawable(context.getResources().getDrawable(
                                                            DrawableIds.imagenotavailable));
                                        }

                                    } catch (Exception e) {
                                        Crashlytics.logException(e);
                                        e.printStackTrace();

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            viewHolder.image
                                                    .setImageDrawable(context.getResources().getDrawable(
                                                            DrawableIds.imagenotavailable, null));
                                        } else {
                                            viewHolder.image
                                                    .setImageDrawable(context.getResources().getDrawable(
                                                            DrawableIds.imagenotavailable));
                                        }
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors and timeouts, after the retry allowed below,
                                // reach this listener. The row's image is set to the placeholder.
                                viewHolder = rowHolder;
                                VolleyLog.d(logTag, "Error: "
                                        + error.getMessage());
                                Crashlytics.logException(error);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    viewHolder.image
                                            .setImageDrawable(context.getResources().getDrawable(
                                                    DrawableIds.imagenotavailable, null));
                                } else {
                                    viewHolder.image
                                            .setImageDrawable(context.getResources().getDrawable(
                                                    DrawableIds.imagenotavailable));
                                }
                            }
                        }
                ) {
                    // Sends the SOAP envelope as the raw POST body, encoded with the platform
                    // default charset.
                    @Override
                    public byte[] getBody() {
                        return requestEnvelope.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/soap+xml";
                    }
                };


                // One retry is allowed, and the backoff multiplier of 1.0 keeps the retry's
                // timeout equal to AppState.requestTimeout.
                postRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout,
                        1,
                        1.0f));
                // The request only runs once the queue picks it up, so getView returns the row
                // before any image arrives.
                AppController.getInstance().addToRequestQueue(postRequest);
            } catch (Exception e) {
                // Failures while building or queuing the request fall back to the placeholder
                // straight away.
                e.printStackTrace();
                Crashlytics.logException(e);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.image
                            .setImageDrawable(context.getResources().getDrawable(
                                    DrawableIds.imagenotavailable, null));
                } else {
                    viewHolder.image
                            .setImageDrawable(context.getResources().getDrawable(
                                    DrawableIds.imagenotavailable));
                }
            }
        }
        return row;
    }
    /**
     * Caches the row's views for rebinding, and is captured per request so callbacks update the
     * right row.
     */
    public static class ViewHolder{
        ImageView image;
        TextView name;
        TextView price;
        TextView discount;
        TextView charge;
        TextView description;
    }
}
