/*
 * Base activity for screens that call a SOAP web service and keep string values that subclass
 * screens share. callWebService wraps a request in a WAREQ element and builds a SOAP 1.2 envelope
 * with the session header. It posts the envelope and shows a blocking wait dialog for every method
 * except NPWA_GetServiceLogo. WebResponseHandler then closes that dialog, extracts the WARESP JSON
 * object from the reply, and either finishes the activity with a status message or hands the
 * object to the caller's JsonCallback. The class also decodes Base64 images and saves them to
 * storage.
 */
package com.nornenix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.model.AppState;
import com.nornenix.model.CountLabel;
import com.nornenix.network.JsonCallback;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Each showPleaseWait call replaces this dialog. dismissPleaseWait reads it without a null
     * check, so a dialog must have been shown first.
     */
    public ProgressDialog progressDialog;
    /**
     * Every value field starts as an empty string rather than null, so its getter returns "" until
     * a setter runs.
     */
    private String serviceType = "";
    private String serviceName = "";
    private String operatorName = "";
    private String customerId = "";
    private String orderId = "";
    private String accountNumber = "";
    private String mobileNumber = "";
    private String amountText = "";
    private String transactionId = "";
    private String customerName = "";
    private String statusMessage = "";
    private String referenceNumber = "";
    private String pageTitle = "";
    private String billerName = "";
    private String rechargeAmount = "";
    private String mobileOperator = "";
    private String providerCode = "";
    private String cardNumber = "";

    /**
     * Only set for NPWA_UBBillVerify calls; every other request uses the networking library's
     * default client.
     */
    private OkHttpClient httpClient;

    /**
     * Stays null until setUserSession is called.
     */
    private CountLabel userSession;

    public MainActivity() {

    }

    /**
     * Used by the Ok button in showErrorDialog; the button index n is ignored.
     */
    private static final void dismissDialog(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Compares against the "mounted" state string, so read-only media and any other state count as
     * not mounted.
     */
    public boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null for bytes it cannot decode as an image.
     */
    public Bitmap decodeBase64Image(String imgStr) {
        byte[] decodedBytes = Base64.decode(imgStr, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        return image;
    }

    /**
     * Writes the image to the public pictures folder (or to the data directory when external
     * storage is not mounted) under a folder named after the app. An existing file with the same
     * name is replaced, and the method returns that File.
     */
    public File saveImageToStorage(String src, String fileName, String fileType) throws IOException {
        Bitmap bitmap = this.decodeBase64Image(src);
        // A failed decode stops here with a NullPointerException, before any folder or file is
        // touched.
        Objects.requireNonNull(bitmap);
        File spath;
        if (this.isExternalStorageMounted()) {
            spath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            spath = Environment.getDataDirectory();
        }

        File dir = new File(spath.getAbsoluteFile().toString() + "/" + AppState.getAppName());
        if (!dir.exists() && !dir.mkdirs()) {
            dir.mkdirs();
        }

        File file = new File(spath.getAbsoluteFile().toString() + "/" + AppState.getAppName() + "/" + fileName);
        // The old file is deleted first so that the image is written into a new file rather than
        // over stale content.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fout = new FileOutputStream(dir.getAbsolutePath() + "/" + fileName);
        Bitmap.CompressFormat format;
        // fileType is compared including its dot and ignoring case. For example, ".JPG" selects
        // JPEG at quality 90, ".png" selects PNG (which ignores the quality value), and any other
        // type such as ".gif" writes nothing, leaving an empty file.
        if (fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 90, fout);
        } else if (fileType.equalsIgnoreCase(".png")) {
            format = Bitmap.CompressFormat.PNG;
            bitmap.compress(format, 90, fout);
        }

        fout.flush();
        fout.close();
        return file;
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public final void setProgressDialog(ProgressDialog p) {
        this.progressDialog = p;
    }

    /**
     * Builds and shows a new blocking, borderless dialog with a custom progress layout. A
     * ClassCastException raised while doing so is reported through an error dialog instead.
     */
    public void showPleaseWait(Context context) {
        try {

            this.setProgressDialog(new ProgressDialog(context));
            this.getProgressDialog().show();
            if (this.getProgressDialog().getWindow() != null) {
                // ColorDrawable(0) is fully transparent, so only the custom layout is visible.
                this.getProgressDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            // The content view is set after show(), so the custom layout replaces the content the
            // dialog installs when it is first created.
            this.getProgressDialog().setContentView(LayoutIds.npprogress_dialog);
            this.getProgressDialog().setIndeterminate(true);
            // Back presses and outside touches cannot close the dialog; only dismissPleaseWait
            // does.
            this.getProgressDialog().setCancelable(false);
            this.getProgressDialog().setCanceledOnTouchOutside(false);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            this.showErrorDialog(context, context.getResources().getString(StringResources.nperror_occured), AppResourceIds.nperror);
        }

    }

    public void dismissPleaseWait() {
        // Only closes the dialog when it is showing, so calling this twice is harmless once a
        // dialog exists.
        if (this.getProgressDialog().isShowing()) {
            this.getProgressDialog().dismiss();
        }

    }

    /**
     * Shows a non-cancelable dialog titled with the app name and a single Ok button. A
     * NullPointerException is rethrown (throwing null raises a new one), an IllegalStateException
     * is replaced by a fresh one without its cause, and any other exception is only logged.
     */
    public void showErrorDialog(Context context,String message,int icon){
        try {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(dialog, which);
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message)
                    .setTitle(AppState.getAppName())
                    .setIcon(icon).setCancelable(false)
                    .setPositiveButton("Ok", listener);

            builder.create();
            builder.setCancelable(false);
            builder.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw (null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw (new IllegalStateException());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the request to the service URL plus Pagenm. The reply arrives asynchronously in
     * WebResponseHandler, which closes the wait dialog and calls webcallback. Exceptions raised
     * while building the request are logged and not passed to the caller.
     */
    public final void callWebService(String srequest, String methodName, String Pagenm, Context context, JsonCallback webcallback) {
        String soapEnvelope = "";
        try {
            // Logo calls run without a wait dialog. WebResponseHandler checks the same method
            // name, so it never dismisses a dialog this call did not open.
            if (!methodName.equals("NPWA_GetServiceLogo")) {
                this.showPleaseWait(context);
            }
            // For example, srequest "<A>1</A>" becomes "<WAREQ><A>1</A></WAREQ>" before
            // buildSoapEnvelope URL-encodes it into sRequest.
            soapEnvelope = buildSoapEnvelope("<WAREQ>" + srequest + "</WAREQ>", methodName);
            if (methodName.equals("NPWA_UBBillVerify")) {
                // This slow call gets its own client with 120-second connect, read and write
                // timeouts; it is kept in httpClient and attached to the request below.
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                builder.connectTimeout(120L, TimeUnit.SECONDS);
                builder.readTimeout(120L, TimeUnit.SECONDS);
                builder.writeTimeout(120L, TimeUnit.SECONDS);
                this.httpClient = builder.build();
            }
            // The endpoint is the service URL followed by the page name.
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppState.getServiceUrl() + Pagenm);
            request.setContentType("application/soap+xml");
            byte[] byteArray = soapEnvelope.getBytes(StandardCharsets.UTF_8);
            request.addByteBody(byteArray);
            // Tagging with the method name allows the networking library to cancel the request by
            // that tag.
            request.setTag(methodName);
            request.setPriority(Priority.HIGH);
            if (methodName.equals("NPWA_UBBillVerify")) {
                request.setOkHttpClient(this.httpClient);
            }
            WebResponseHandler onResponse=new WebResponseHandler(methodName,this,webcallback,context);
            request.build().getAsString((onResponse));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The header carries the session ID, access key, latitude and longitude from AppState. The
     * body element is named after methodName in the tempuri namespace. sReqData is URL-encoded
     * rather than XML-escaped, so "<WAREQ>" appears as "%3CWAREQ%3E" and spaces become "+". If
     * encoding throws, an empty string is returned.
     */
    public final String buildSoapEnvelope(String sReqData, String methodName) {
        String soapEnvelope = "";
        try {
            sReqData = URLEncoder.encode(sReqData, "utf-8");
            StringBuilder builder = (new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NTAWLASoapHeader xmlns=\"http://tempuri.org/\"><SessionID>").append(AppState.getSessionId()).append("</SessionID><AccessKey>").append(AppState.getAccessKey()).append("</AccessKey><Latitude>").append(AppState.getLatitude()).append("</Latitude><Longitude>").append(AppState.getLongitude()).append("</Longitude></NTAWLASoapHeader></soap:Header><soap:Body><");
            soapEnvelope = methodName;
            soapEnvelope = builder.append(soapEnvelope).append(" xmlns=\"http://tempuri.org/\"><sRequest>").append(sReqData).append("</sRequest></").append(soapEnvelope).append(">").append("</soap:Body>").append("</soap:Envelope>").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return soapEnvelope;
    }

    public final String getServiceType() {
        return this.serviceType;
    }

    public final void setServiceType(String value) {
        this.serviceType = value;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final void setServiceName(String value) {
        this.serviceName = value;
    }

    public final String getOperatorName() {
        return this.operatorName;
    }

    public final void setOperatorName(String value) {
        this.operatorName = value;
    }

    public final String getCustomerId() {
        return this.customerId;
    }

    public final void setCustomerId(String value) {
        this.customerId = value;
    }

    public final void setDiscardedText(String value) {
        // the value is not kept
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(String value) {
        this.orderId = value;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final void setAccountNumber(String value) {
        this.accountNumber = value;
    }

    public final String getMobileNumber() {
        return this.mobileNumber;
    }

    public final void setMobileNumber(String value) {
        this.mobileNumber = value;
    }

    public final String getAmountText() {
        return this.amountText;
    }

    public final void setAmountText(String value) {
        this.amountText = value;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setTransactionId(String value) {
        this.transactionId = value;
    }

    public final void setDiscardedLabel(String value) {
        // the value is not kept
    }

    public final void setDiscardedValue(String value) {
        // the value is not kept
    }

    public final String getCustomerName() {
        return this.customerName;
    }

    public final void setCustomerName(String value) {
        this.customerName = value;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final void setStatusMessage(String value) {
        this.statusMessage = value;
    }

    public final String getReferenceNumber() {
        return this.referenceNumber;
    }

    public final void setReferenceNumber(String value) {
        this.referenceNumber = value;
    }

    public final String getPageTitle() {
        return this.pageTitle;
    }

    public final void setPageTitle(String value) {
        this.pageTitle = value;
    }
    public final String getMobileOperator() {
        return this.mobileOperator;
    }

    public final void setMobileOperator(String value) {
        this.mobileOperator = value;
    }

    public final String getBillerName() {
        return this.billerName;
    }

    public final void setBillerName(String value) {
        this.billerName = value;
    }
    public final CountLabel getUserSession() {
        return this.userSession;
    }

    public final void setUserSession(CountLabel value) {
        this.userSession = value;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final void setCardNumber(String value) {
        this.cardNumber = value;
    }
    public final String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public final void setRechargeAmount(String value) {
        this.rechargeAmount = value;
    }
    public final String getProviderCode() {
        return this.providerCode;
    }

    public final void setProviderCode(String value) {
        this.providerCode = value;
    }
    /**
     * Static listener that is created once per request and holds the activity, callback and
     * context explicitly. It reaches the activity only through those fields.
     */
    static final class WebResponseHandler implements StringRequestListener {

        final  String methodName;
        final MainActivity activity;
        final JsonCallback callback;
        final  Context context;
        WebResponseHandler(String methodname,MainActivity activity, JsonCallback callback,Context context)
        {
            this.methodName=methodname;
            this.activity=activity;
            this.callback=callback;
            this.context=context;
        }

        @Override
        public void onError(ANError error) {
            // Uses the same method-name check as callWebService, so the dialog is dismissed only
            // when it was shown.
            if (!methodName.equals("NPWA_GetServiceLogo")) {
                activity.dismissPleaseWait();
            }
            // Shows the library's error detail, plus a trailing space, in the modal error dialog.
            this.activity.showErrorDialog(context, error.getErrorDetail() + " ", AppResourceIds.nperror);
        }

        @Override
        public void onResponse(String response) {
            // An empty reply is ignored apart from closing any wait dialog.
            if ((response.length() == 0)) {
                if (!methodName.equals("NPWA_GetServiceLogo")) {
                    activity.dismissPleaseWait();
                }
            } else {
                try {
                    // Keeps the text from the first "{" to the last "}", which drops the XML
                    // around the JSON. For example, "<r>{"WARESP":{...}}</r>" yields
                    // "{"WARESP":{...}}". A reply with no braces makes substring throw, and the
                    // catch below handles it.
                    String json = response.substring(response.indexOf("{"),
                            response.lastIndexOf("}") + 1);
                    JSONObject object = (new JSONObject(json)).getJSONObject("WARESP");
                    if (!methodName.equals("NPWA_GetServiceLogo")) {
                        activity.dismissPleaseWait();
                    }
                    // STCODE 2 ends this screen: STMSG is stored and returned with RESULT_OK as
                    // the extra "msg", and the callback is not called. Any other code hands WARESP
                    // to the callback.
                    if (object.getInt("STCODE") == 2) {
                        activity.setStatusMessage(object.getString("STMSG"));
                        Intent intent = new Intent();
                        intent.putExtra("msg", activity.getStatusMessage());
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    } else {
                        JsonCallback jsonCallback = callback;
                        jsonCallback.onResponse(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!methodName.equals("NPWA_GetServiceLogo")) {
                        activity.dismissPleaseWait();
                    }
                }

            }
        }
    }

}
