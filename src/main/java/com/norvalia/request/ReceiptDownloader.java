/*
 * Fetches a receipt file for an order token from the service, saves it to device storage and hands
 * the saved File to a ReceiptCallback. start records the API method, creates a BasePage, shows the
 * progress dialog and calls fetchReceipt, which picks the request code for that method, builds the
 * envelope and queues a SOAP POST. On status "0" the reply names the file, its type and its Base64
 * content; image types go to BasePage.saveBase64Image and ".pdf" to writeDecodedFile. When the
 * storage write permission is missing, the downloader asks for it, parks itself in
 * awaitingPermission and finishes in onRequestPermissionsResult once the host passes the answer
 * through onPermissionResult.
 */
package com.norvalia.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.DrawableResources;
import com.norvalia.MrRequestBuilder;
import com.ecommerce.modulelib.StringIds;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.ReceiptCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity but is made with its own constructor and driven by start; in the shown
 * flow its permission callback is reached through onPermissionResult.
 */
public class ReceiptDownloader extends AppCompatActivity {
    /**
     * Raw text of the last reply, static and shared by every instance.
     */
    public static String lastResponse = "";
    public static String apiMethod;
    JSONObject rootJson;
    private Context context;
    ReceiptCallback callback;
    JSONObject mrResponse;
    /**
     * Static, so constructing a second downloader replaces the token for any earlier one that has
     * not yet built its request.
     */
    public static String token;
    public static String requestKey;
    /**
     * Static and rebuilt by each fetchReceipt; the request copies it into sentBody, so a later
     * rebuild does not change what an earlier request sends.
     */
    public static String requestBody;

    /**
     * Set from the reply's FN and FT and read again by the permission resume path; a download that
     * runs in between would replace them.
     */
    public static String fileName;
    public static String fileType;
    /** The download whose save waits for the storage permission prompt; its host hands it the answer. */
    public static ReceiptDownloader awaitingPermission;
    BasePage page;
    /**
     * Base64 content from the reply's FI, kept on the instance so the permission resume path can
     * write it.
     */
    private String fileId;
    /**
     * Starts null and stays null when the file type matches neither branch, so the callback can
     * receive null.
     */
    File savedFile=null;
    /**
     * Stores only the context, callback and token; start sends the request.
     */
    public ReceiptDownloader(Context context, ReceiptCallback callback, String inputValue) {
        this.context = context;
        this.callback = callback;
        this.token  = inputValue;

    }

    /**
     * Sets the static apiMethod that fetchReceipt switches on and passes to buildSoapEnvelope;
     * page must exist before fetchReceipt runs.
     */
    public void start(String apiMethod){
        this.apiMethod=apiMethod;
        page=new BasePage();
        BasePage.showProgressDialog(context);
        fetchReceipt();
    }

    /**
     * Decodes fileId and writes it under a folder named by AppConfig.getAppKey(), in the public
     * DCIM directory when external storage is mounted and under the data directory otherwise.
     */
    private File writeDecodedFile(String fileId) throws IOException{
        long startTime = System.currentTimeMillis();
        byte[] dataimage = null;
        if (fileId != null) {
            // Flag 0 is Base64.DEFAULT.
            dataimage = Base64.decode(fileId, 0);
        }
        File imgFile = null;
        if (page.isExternalStorageMounted())  //SD Card Mounted
        {
            imgFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else { //Use internal storage
            imgFile = Environment.getDataDirectory();
        }
        File appfolder = new File(imgFile.getAbsoluteFile() + "/" + AppConfig.getAppKey());
        if (!appfolder.exists()) {
            if (appfolder.mkdirs()) {
            } else {
                appfolder.mkdirs();
            }
        }
        // fileName comes from the server reply, which is why the canonical-path check follows.
        File file = new File(imgFile.getAbsoluteFile() + "/" + AppConfig.getAppKey() + "/" + fileName);
        String baseDir = appfolder.getCanonicalPath();
        // Rejects any name that resolves outside the app folder: "receipt.pdf" stays inside, while
        // "../x.pdf" resolves to the parent directory and throws.
        if (!file.getCanonicalPath().startsWith(baseDir + File.separator)) {
            throw new IOException("Invalid file name");
        }

        // Any earlier copy with that name is replaced.
        if (file.exists()) {
            file.delete();
        }
        // Same location as file, built from appfolder; the method returns file, which names this
        // path.
        String path = appfolder.getAbsolutePath() + "/" + fileName;

        FileOutputStream fileOuputStream = new FileOutputStream(path);
        fileOuputStream.write(dataimage);
        fileOuputStream.flush();
        fileOuputStream.close();
        return file;

    }

    /**
     * Resumes a save that was waiting for a permission prompt. Code 1 is the image path and code 2
     * is the PDF path, matching the request codes used in fetchReceipt. The activity that asked for
     * the permission passes the answer on through onPermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes other than 1 and 2 are ignored.
        switch (requestCode){

            case 1:{
                // An empty grantResults means the prompt ended without an answer, which is handled
                // here as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        savedFile=page.saveBase64Image(fileId,fileName,fileType);
                        BasePage.dismissProgressDialog();
                        callback.onReceiptReady(savedFile);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                } else {
                    // On denial only this dialog is shown; nothing is written and the callback is
                    // not called.
                    BasePage.showErrorDialog(context, "Permission Compulsary for Image Save", DrawableResources.error);
                }
            }
            break;
            case 2:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try{
                        savedFile=writeDecodedFile(fileId);
                        BasePage.dismissProgressDialog();
                        callback.onReceiptReady(savedFile);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                    }
                } else {
                    BasePage.showErrorDialog(context, "Permission Compulsary for PDF Save", DrawableResources.error);
                }
            }
            break;
        }
    }
    /**
     * Hands a host activity's permission answer to the download that waits for it, once.
     */
    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The field is cleared before dispatch, so a second answer finds nothing waiting and is
        // dropped; with nothing waiting the call does nothing.
        ReceiptDownloader downloader = awaitingPermission;
        awaitingPermission = null;
        if (downloader != null) downloader.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void fetchReceipt() {
        //request data
        switch (apiMethod) {

            // Only these two method names set requestKey; each wraps the token with its own
            // request code.
            case "GetTopupRequestReceipt":
                requestKey = MrRequestBuilder.buildOrderIdRequest("GTRR", token);
                break;
            case "GetOfflineTransactionReceipt":
                requestKey = MrRequestBuilder.buildOrderIdRequest("OFFTRNREC", token);
                break;

        }
        // Here the second argument of buildSoapEnvelope is the API method name.
        requestBody = page.buildSoapEnvelope(requestKey, apiMethod);
        try {
            String cmdurl = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST, cmdurl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String restxt) {
                            Log.d("252", restxt);
                            // Cancels any other request still queued under this tag, so a
                            // duplicate fetch does not deliver a second reply.
                            AppController.getInstance().getRequestQueue().cancelAll("TrnStatus_Req");
                            lastResponse = restxt;
                            if (restxt == null || restxt.isEmpty()) {
                                return;
                            }
                            try {
                                // The JSON sits inside the SOAP reply text; the slice runs from
                                // the first "{" to the last "}", and a reply without braces throws
                                // into the generic catch.
                                rootJson = new JSONObject(lastResponse.substring(lastResponse.indexOf("{"), lastResponse.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + rootJson);
                                mrResponse = rootJson.getJSONObject("MRRESP");
                                String statuscode = mrResponse.getString("STCODE");
                                // Stored before branching, so SessionStore holds the code for
                                // failed replies too.
                                SessionStore.setStatusCode(statuscode);
                                if (statuscode.equals("0")) {

                                    JSONObject stmsgObj = mrResponse.getJSONObject("STMSG");
                                    fileName = stmsgObj.getString("FN");
                                    fileType = stmsgObj.getString("FT");
                                    fileId = stmsgObj.getString("FI");
                                    // Matched case-insensitively, so ".PNG" or ".Jpg" take the
                                    // image path; a type outside these four and ".pdf" leaves
                                    // savedFile unchanged.
                                    if (fileType.equalsIgnoreCase(".jpeg")||fileType.equalsIgnoreCase(".jpg")||fileType.equalsIgnoreCase(".png")) {

                                        try {
                                            // Without the permission the prompt uses request code
                                            // 1, which onRequestPermissionsResult maps back to the
                                            // image save.
                                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                                                    // The save and the callback wait for
                                                    // onRequestPermissionsResult, which the host
                                                    // activity passes on through onPermissionResult.
                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            1);
                                                } else {

                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            1);
                                                }
                                                // Parked after the prompt is requested; the return
                                                // skips the dismissal and callback below, which the
                                                // resume path performs itself.
                                                awaitingPermission = ReceiptDownloader.this;
                                                return;
                                            } else {
                                                // Permission is already held, so the save happens
                                                // now and the callback below reports the file.
                                                savedFile=page.saveBase64Image(fileId,fileName,fileType);
                                            }
                                        }
                                         catch (Exception ex) {
                                            ex.printStackTrace();
                                            Crashlytics.logException(ex);
                                            // After this dialog, control still reaches the
                                            // dismissal and callback below with savedFile as it
                                            // was.
                                            BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                        }
                                    } else if(fileType.equalsIgnoreCase(".pdf")){

                                        try {
                                            // Same check for PDFs, with request code 2 so the
                                            // resume path calls writeDecodedFile.
                                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            2);
                                                } else {

                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            2);
                                                }
                                                // Same parking as the image branch; the progress
                                                // dialog stays up until the answer arrives.
                                                awaitingPermission = ReceiptDownloader.this;
                                                return;
                                            } else {
                                                savedFile=writeDecodedFile(fileId);
                                            }

                                        }  catch (Exception ex) {
                                                ex.printStackTrace();
                                            Crashlytics.logException(ex);
                                                BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                                        }
                                    }

                                } else {
                                    // A non-zero code carries a plain message in STMSG, stored in
                                    // SessionStore; the callback still runs below with savedFile
                                    // unchanged.
                                    String message = mrResponse.getString("STMSG");
                                SessionStore.setStatusMessage(message);
                                }

                                BasePage.dismissProgressDialog();
                                // Reached on status "0" when the save ran without a prompt, and on
                                // any non-zero status.
                                callback.onReceiptReady(savedFile);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Crashlytics.logException(e1);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);


                            } catch (Exception e1) {
                                Crashlytics.logException(e1);
                                e1.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "252  " + context.getResources().getString(StringIds.error_occured), DrawableResources.error);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("252", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // page is created by start before the request is queued, so it is set
                            // here.
                            String message = page.getVolleyErrorMessage(context, "252", error);
                            BasePage.showErrorDialog(context, message, DrawableResources.error);
                        }
                    }) {

                @Override
                        public String getBodyContentType() {
                            return "application/soap+xml";
                        }

                // The body built for this request, kept when the class builds the next one.
                private final String sentBody = requestBody;

                @Override
                        public byte[] getBody() {

                            return sentBody.getBytes();

                        }

                    };
            // Adding request to request queue
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppState.requestTimeout,
                            1, // maxNumRetries
                            1.0f
                    )
            );
            // The tag matches the cancelAll in the listener; the retry policy above allows one
            // retry, with the timeout doubled by the 1.0 multiplier.
            AppController.getInstance().addToRequestQueueWithTag(strReq, "TrnStatus_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

}
