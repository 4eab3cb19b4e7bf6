/*
 * Shows a UPI payment QR code for adding money, fetched from a SOAP service, and lets the user
 * open a UPI app, save the QR image to storage or share it. loadQrCode runs at the end of onCreate
 * and posts an XML request. Its callback fills the shared fields upiLink and qrCodeBase64 and puts
 * the decoded image into qrImageView. The three button listeners read those fields later, so until
 * a successful reply arrives the pay and download buttons do nothing. saveBase64Image writes the
 * image file that the download and share buttons use.
 */
package com.ixtenex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixtenex.crash.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Activity for the UPI add-money screen; the options menu, back handling, logout and last-recharge
 * lookups come from BaseActivity and BasePage helpers.
 */
public class IcIcIUPI extends BaseActivity {
    ImageView qrImageView;
    File downloadedFile;
    /**
     * Stays empty until a reply with STCODE 0 sets it; the pay and download listeners treat empty
     * as not yet loaded.
     */
    String upiLink = "";
    /**
     * Base64 image text from the QRC field, decoded once for display and again each time it is
     * saved to a file.
     */
    String qrCodeBase64= "";
    /**
     * Separate instance, used here only for its isExternalStorageMounted check when choosing the
     * save folder.
     */
    BaseActivity baseActivity = new BaseActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iciciupi);
        // Installs the crash handler only when the current default is not already one, so
        // recreating the activity does not stack handlers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        final ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        CharSequence title = Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.addmoney) + "</font>");
        actionBar.setTitle(title);
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Asks for both storage permissions together with request code 1 when either is missing;
        // the QR fetch below starts without waiting for the answer.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        Button downloadqr = findViewById(R.id.btndownload);
        Button shareqr = findViewById(R.id.btnshare);
        Button btnupipayment = findViewById(R.id.btnupipayment);
         qrImageView = findViewById(R.id.iv_qrcode);
        // Opens the UPI link through a chooser so the user can pick which payment app handles it;
        // taps before the link loads are ignored.
        btnupipayment.setOnClickListener(view -> {
            Intent intent = new Intent();
            if(!upiLink.equals("")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(upiLink));
                Intent chooser = Intent.createChooser(intent, "Pay with...");
               startActivity(chooser);
            }
        });
        // Download is gated on upiLink rather than on the image text, and each save overwrites the
        // same QRCode.jpeg.
        downloadqr.setOnClickListener(view -> {
                try {
                    if(!upiLink.equals("")) {
                        try {
                            Bitmap qrBitmap = decodeQrBitmap(qrCodeBase64);
                            downloadedFile =   saveBase64Image(qrCodeBase64, "QRCode.jpeg", ".jpeg");
                            if (downloadedFile.exists() || downloadedFile != null) {
                                BasePage.showErrorDialog(IcIcIUPI.this, "Download Completed Please Check IN Filemeanger", R.drawable.success);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        // Share checks only that the image text is non-null, saves it with the same name as
        // download, then sends it to one fixed app package and shows a dialog when that app is not
        // installed.
        shareqr.setOnClickListener(view -> {
                try {
                    if(qrCodeBase64 != null) {
                        Bitmap qrBitmap = decodeQrBitmap(qrCodeBase64);
                        downloadedFile = saveBase64Image(qrCodeBase64, "QRCode.jpeg", ".jpeg");
                        if (downloadedFile.exists() || downloadedFile != null) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("image/*");
                            // The stream extra is a content Uri; sending grants the receiving app read access to it.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(IcIcIUPI.this, getPackageName() + ".provider", downloadedFile));
                            sendIntent.setPackage("com.whatsapp");
                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(sendIntent);
                            } else {
                                BasePage.showErrorDialog(IcIcIUPI.this, "No  App Found", R.drawable.error);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        // Called after all views are bound, because the response callback writes into qrImageView.
        loadQrCode();
    }

    private void loadQrCode() {

        try {

            if (!BasePage.isNetworkAvailable(IcIcIUPI.this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            BasePage.showProgressDialog(this);

            // Builds the inner XML request: type GQC with the session's mobile number and SMS
            // password, both trimmed, before wrapping it in a SOAP envelope for the GetQRCode
            // method.
            StringBuilder strbreq = new StringBuilder();
            strbreq.append("<MRREQ>");
            strbreq.append("<REQTYPE>" + "GQC" + "</REQTYPE>");
            strbreq.append("<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>");
            strbreq.append("<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>");
            strbreq.append("</MRREQ>");

            String soapMasterRequest = buildSoapEnvelope(strbreq.toString(), "GetQRCode");


            ANRequest.PostRequestBuilder h = AndroidNetworking.post("https://www.rechargeportal.example/mRechargewsa/OtherService.asmx");
            h.setContentType("application/soap+xml");
            // The envelope is sent as raw bytes in the platform default charset with a SOAP
            // content type.
            h.addByteBody(soapMasterRequest.getBytes());
            h.setTag("GetQRCode");
            h.setPriority(Priority.HIGH);


            h.build().getAsString(new StringRequestListener() {

                @Override
                public void onResponse(final String response) {
                    // An empty reply skips parsing and only dismisses the progress dialog.
                    if (!response.isEmpty()) {

                        try {
                            // Takes the text from the first "{" to the last "}", so JSON embedded
                            // in the SOAP reply is parsed on its own; with no brace, indexOf gives
                            // -1, substring throws, and the catch shows the generic error.
                            JSONObject jo = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrresp = jo.getJSONObject("MRRESP");
                            int staus = mrresp.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            // STCODE 0 means STMSG is an object holding UPI and QRC; any other
                            // code means STMSG is a plain message string shown to the user.
                            if(staus == 0) {
                                JSONObject msgObj = mrresp.getJSONObject("STMSG");
                                upiLink  = msgObj.getString("UPI");
                                if(!upiLink.equals("")) {
                                    upiLink =upiLink.replace("$$", "&");
                                }
                                qrCodeBase64 = msgObj.getString("QRC");
                                if(!qrCodeBase64.equals("")) {
                                     Bitmap qrBitmap = decodeQrBitmap(qrCodeBase64);
                                     // decodeByteArray returns null when the bytes are not a
                                     // readable image, so a placeholder is shown instead.
                                     if(qrBitmap != null) {
                                         qrImageView.setImageBitmap(qrBitmap);
                                     } else {
                                         qrImageView.setImageResource(R.drawable.imagenotavailable);
                                     }
                                }
                            } else {
                                BasePage.showErrorDialog(IcIcIUPI.this, mrresp.getString("STMSG"), R.drawable.error);
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BasePage.showErrorDialog(IcIcIUPI.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            BasePage.dismissProgressDialog();
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(IcIcIUPI.this, buildErrorMessage(IcIcIUPI.this,"GetQRCode", anError), R.drawable.error);

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Checks run in a fixed order: offline first, then a timeout in the error detail, then HTTP
     * 404, then a server error in the detail, and finally the library's own message. Each result
     * is the service name, two spaces, the chosen text and the try-again text, e.g. "GetQRCode
     * <timeout text> <try again text>".
     */
    public static String buildErrorMessage(Context context, String serviceName, ANError anError) {
        // Check for no internet connection first
        if (!BasePage.isNetworkAvailable(context)) {
            return serviceName + "  " + context.getResources().getString(R.string.checkinternet) + " " + context.getResources().getString(R.string.tryAgain);
        }

        // Map network errors to user-friendly messages
        if (anError.getErrorDetail().contains("TimeoutException")) {
            return serviceName + "  " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (anError.getErrorCode() == 404) {
            return serviceName + "  " + context.getResources().getString(R.string.error_occured) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (anError.getErrorDetail().contains("ServerError")) {
            return serviceName + "  " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
        }

        // Default error message for other cases
        return serviceName + "  " + anError.getMessage() + " " + context.getResources().getString(R.string.tryAgain);
    }

    /**
     * Base64.DEFAULT accepts line breaks in the input; malformed base64 throws
     * IllegalArgumentException, while valid base64 that is not an image gives null.
     */
    private Bitmap decodeQrBitmap(String imageBase64) {
        byte[] imageBytes = Base64.decode(imageBase64.getBytes(), Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        return decodedBitmap;
    }

    @Override
    public File saveBase64Image(String encodeimage, String image_name, String extension) throws IOException {
        Bitmap bitmap = BasePage.decodeBase64Bitmap(encodeimage);
        File dir;
        if (baseActivity.isExternalStorageMounted()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            dir = Environment.getDataDirectory();
        }
        File qrCodeDir = new File((dir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE"));
        if (!qrCodeDir.exists()) {
            // A failed mkdirs is retried once; if the folder still cannot be made, the
            // FileOutputStream below throws and the caller's catch handles it.
            boolean result = qrCodeDir.mkdirs();
            if (!result) {
                qrCodeDir.mkdirs();
            }
        }
        File file = new File(dir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "QRCODE" + "/" + image_name);
        if (file.exists()) {
            file.delete();
        }
        String fname = qrCodeDir.getAbsolutePath() + "/" + image_name;
        FileOutputStream out = new FileOutputStream(fname);
        if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } else if (extension.equalsIgnoreCase(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        out.flush();
        out.close();
        return file;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Users at or above the level threshold get the menu with the recharge-status action;
        // everyone else gets only sign-out.
        if (AppState.userLevel >= AppState.levelThreshold) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise the user returns to HomePage with the
        // activities above it cleared, and this screen finishes.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(8388611)) {

            drawerLayout.closeDrawer(8388611);
        } else {
            Intent myIntent = new Intent(IcIcIUPI.this, HomePage.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the recharge-status and sign-out items; every item is reported as handled,
        // including ones not matched here.
        int id = item.getItemId();
        if (id == R.id.action_recharge_status) {
            showLastRecharge(IcIcIUPI.this);

        } else if (id == R.id.action_signout) {
            logout(IcIcIUPI.this);

        }
        return true;
    }
}
