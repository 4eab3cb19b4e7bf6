/*
 * Collects a PAN number plus at least one other identity number, with an optional photo of each
 * document, and sends them as a KYC upload for the logged-in member or, at one user level, for a
 * member picked from a search list. onCreate binds five number fields and five image previews. A
 * click on a preview opens an image picker, and the picked image is stored as a base64 string plus
 * a "png" or "jpg" type in that document's field pair. The submit button checks the numbers and
 * calls uploadKyc, which wraps them, memberId and every image pair in a SOAP envelope and posts it
 * asynchronously. A success reply clears the numbers, previews and image data but keeps memberId,
 * so the chosen member stays selected.
 */
package com.ixtenex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.AppState;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.ImagePickerNew.ImagePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.ixtenex.adapter.FirmSearchAdapter;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Relies on inherited members that are not declared here: drawerLayout, getMemberSummaries,
 * hideKeyboard, showLastRecharge and logout.
 */
public class KYCUpload extends BaseActivity {

    private TextInputEditText panCardInput, aadhaarCardInput, drivingCardInput, electionCardInput, gstInput;
    private ImageView panCardImageView, aadhaarCardImageView, drivingCardImageView, electionCardImageView,gstImageView;
    /**
     * Each Data/Type pair stays null until an image is picked for that document and is reset to
     * null after a successful upload; uploadKyc passes the pairs on as they are, including null
     * ones.
     */
    private String panCardImageData, panCardImageType;
    private String aadhaarCardImageData, aadhaarCardImageType;
    private String drivingCardImageData, drivingCardImageType;
    private String electionCardImageData, electionCardImageType;
    private String gstImageData, gstImageType;
    /**
     * Loaded only in onCreate and only at the member-picker user level; otherwise it stays null.
     */
    private ArrayList<MemberEntry> memberList = null;
    private FirmSearchAdapter memberAdapter;
    private AutoCompleteTextView memberSearchView;
    private RadioButton selfRadioButton;
    private LinearLayout memberLayout;
    /**
     * Starts as the session member, is replaced by a picked suggestion, and becomes "" while the
     * self option is unchecked; whatever it holds when submit is pressed is the member the upload
     * is for.
     */
    private String memberId = "";
    private Button submitButton;

    /**
     * Checks the network, shows the progress dialog, builds the request with operation code "MKU",
     * wraps it as a "MemberKYCUpload" SOAP call and posts it. The request runs asynchronously, so
     * the method returns before any reply, and the progress dialog is dismissed in both callbacks.
     */
    private void uploadKyc(String panNo, String aadharNo, String electionNo , String gstNo, String drivingNo) {

        try {
            // Returns before the progress dialog is shown, so nothing needs dismissing on this
            // path.
            if (!BasePage.isNetworkAvailable(KYCUpload.this)) {
                BasePage.showErrorDialog(KYCUpload.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(KYCUpload.this);
            // The image fields are read at call time, so a picture picked for a document whose
            // number was left empty is still sent.
            String mCurrentrequest = MrRequestBuilder.buildKycRequest("MKU", memberId, panNo, panCardImageData, panCardImageType, aadharNo, aadhaarCardImageData, aadhaarCardImageType, drivingNo, drivingCardImageData, drivingCardImageType, electionNo, electionCardImageData, electionCardImageType, gstNo, gstImageData, gstImageType);

            String mResponse = new BasePage().buildSoapEnvelope(mCurrentrequest, "MemberKYCUpload");

            // The body is the envelope's raw bytes, encoded with the platform default charset,
            // which is UTF-8 on Android, and sent with the SOAP 1.2 content type.
            ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post("https://www.rechargeservice.example/mRechargewsa/Service.asmx");
            requestBuilder.setContentType("application/soap+xml");
            requestBuilder.addByteBody(mResponse.getBytes());
            // A tagged request can be found by this tag through the networking library, for
            // example to cancel it.
            requestBuilder.setTag("MemberKYCUpload");
            requestBuilder.setPriority(Priority.HIGH);
            requestBuilder.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            BasePage.dismissProgressDialog();
                            // An error code of 0 means no HTTP response arrived, for example when
                            // the connection failed, so the code and body are logged only when the
                            // server answered.
                            if (anError.getErrorCode() != 0) {
                                Log.d("AppLog", "onError errorCode : " + anError.getErrorCode());
                                Log.d("AppLog", "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d("AppLog", "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.showErrorDialog(KYCUpload.this, KYCUpload.this.getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            // The progress dialog is closed for every response; an empty one is
                            // shown as an error.
                            BasePage.dismissProgressDialog();
                            if (!response.isEmpty()) {

                                try {
                                    // The JSON payload is embedded in the SOAP response
                                    String mMRResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObjectFT = new JSONObject(mMRResponse);
                                    Log.d("AppLog", "" + jsonObjectFT);
                                    // A missing MRRESP, STCODE or STMSG key throws JSONException,
                                    // which is handled by the same catch.
                                    JSONObject objMRresp = jsonObjectFT.getJSONObject("MRRESP");

                                    // STCODE 0 counts as success. Both branches show the server's
                                    // STMSG through showErrorDialog and differ only in the icon.
                                    if (objMRresp.getInt("STCODE") == 0) {
                                        BasePage.showErrorDialog(KYCUpload.this, objMRresp.getString("STMSG"), R.drawable.success);
                                        // The two-argument getDrawable with a theme exists from
                                        // API 21 on, and older versions use the one-argument form.
                                        // Both branches put the gallery placeholder back into
                                        // every preview.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            panCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            aadhaarCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            drivingCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            electionCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            gstImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        } else {
                                            panCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            aadhaarCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            drivingCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            electionCardImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            gstImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        }
                                        // The number fields, previews and stored image data and
                                        // types are all reset.
                                        panCardImageData = null;
                                        panCardImageType = null;
                                        aadhaarCardImageData = null;
                                        aadhaarCardImageType = null;
                                        drivingCardImageData = null;
                                        drivingCardImageType = null;
                                        electionCardImageData = null;
                                        electionCardImageType = null;
                                        gstImageData = null;
                                        gstImageType = null;
                                        // After a success the PAN field is empty, so a repeated
                                        // submit stops at the PAN check until new numbers are
                                        // entered.
                                        panCardInput.setText("");
                                        aadhaarCardInput.setText("");
                                        drivingCardInput.setText("");
                                        electionCardInput.setText("");
                                        gstInput.setText("");
                                    } else {
                                        BasePage.showErrorDialog(KYCUpload.this, objMRresp.getString("STMSG"), R.drawable.error);
                                    }
                                } catch (Exception ex) {
                                    // Any parse or key error ends up here and gets the same
                                    // generic message as a network error.
                                    ex.printStackTrace();
                                    BasePage.showErrorDialog(KYCUpload.this, KYCUpload.this.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                BasePage.showErrorDialog(KYCUpload.this, KYCUpload.this.getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    });
        } catch (Exception ex) {
            // An exception while building or posting the request is only printed, and no dialog is
            // shown for it.
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Closes an open drawer first. Otherwise it returns to HomePage with CLEAR_TOP, which removes
     * any activities above an existing HomePage in the task, and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(KYCUpload.this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Views must be bound after setContentView. memberId is set to the session member before the
     * level check, so every level starts with the logged-in member as the target.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kycupload);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag so that it shows in white on the
        // status-bar-coloured action bar.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.kyc_upload) + "</font>"));
        panCardInput = (TextInputEditText) findViewById(R.id.proof_pancard_no);
        aadhaarCardInput = (TextInputEditText) findViewById(R.id.proof_aadhaarcard_no);
        drivingCardInput = (TextInputEditText) findViewById(R.id.proof_driving_no);
        electionCardInput = (TextInputEditText) findViewById(R.id.proof_election_no);
        gstInput = (TextInputEditText) findViewById(R.id.proof_gst_no);
        panCardImageView = (ImageView) findViewById(R.id.proof_pancard_image);
        aadhaarCardImageView = (ImageView) findViewById(R.id.proof_aadhaarcard_image);
        drivingCardImageView = (ImageView) findViewById(R.id.proof_driving_image);
        electionCardImageView = (ImageView) findViewById(R.id.proof_election_image);
        gstImageView = (ImageView)findViewById(R.id.proof_gst_image);
        selfRadioButton = (RadioButton)findViewById(R.id.rdbSelf);
        memberSearchView = (AutoCompleteTextView) findViewById(R.id.autoCompleteMember);
        memberLayout = (LinearLayout)findViewById(R.id.memberLayou);
        submitButton = (Button)findViewById(R.id.submitBtn) ;

        memberId = SessionStore.getMemberId();

        // The member picker appears only when userLevel is exactly one below levelThreshold, for
        // example level 2 with a threshold of 3. At every other level the section is hidden and
        // memberId stays the session member.
        if(AppState.userLevel == AppState.levelThreshold -1){
            memberLayout.setVisibility(View.VISIBLE);
            memberList = getMemberSummaries(this, "");
            // When the list is null, no adapter or listeners are attached: the section is still
            // visible, but neither the radio button nor the search field changes memberId.
            if (memberList != null) {
                memberAdapter = new FirmSearchAdapter(this, R.layout.autocompletetextview_layout, memberList);
                // Suggestions appear only after three characters have been typed.
                memberSearchView.setThreshold(3);
                memberSearchView.setAdapter(memberAdapter);

                // Checking self hides the search field and restores the session member. Unchecking
                // it shows the search field and clears memberId until a suggestion is picked.
                selfRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            memberSearchView.setVisibility(View.GONE);
                            memberId = SessionStore.getMemberId();
                        }else{
                            memberSearchView.setVisibility(View.VISIBLE);
                            memberId = "";
                        }
                    }
                });

                memberSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position refers to the adapter's current, possibly filtered, items,
                        // which is why the item is read from the adapter and not from memberList.
                        if (memberAdapter.getCount() > 0) {
                            try {
                                hideKeyboard(KYCUpload.this);
                                MemberEntry exampleItem = memberAdapter.getItem(position);
                                // The picked entry's member code becomes the upload target.
                                memberId = exampleItem.getMemberCode();
                            } catch (Exception ex) {
                                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(KYCUpload.this));
                            }
                        }
                    }
                });
            }
        }else{
            memberLayout.setVisibility(View.GONE);
        }

        // Reads all five numbers, checks them and only then calls uploadKyc; the validation does
        // not require any image.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String panNo = panCardInput.getText().toString();
                    String aadharNo =  aadhaarCardInput.getText().toString();
                    String electionNo = electionCardInput.getText().toString();
                    String gstNo = gstInput.getText().toString();
                    String drivingNo =drivingCardInput.getText().toString();


                    // The PAN number is required. Only an empty string fails, so whitespace counts
                    // as entered.
                    if (panNo.length() <= 0){
                        BasePage.showErrorDialog(KYCUpload.this, "Enter Pan Number", R.drawable.error);
                        panCardInput.requestFocus();
                        return;
                    }

                    // At least one of the other four numbers must be given. For example, a PAN
                    // plus only a GST number passes, while a PAN alone is rejected with focus
                    // moved to the Aadhaar field.
                    if (aadharNo.length() <= 0 && electionNo.length() <= 0 && gstNo.length() <= 0 && drivingNo.length() <= 0){
                        BasePage.showErrorDialog(KYCUpload.this, "Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", R.drawable.error);
                        aadhaarCardInput.requestFocus();
                        return;
                    }

                    uploadKyc(panNo, aadharNo, electionNo, gstNo, drivingNo);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            });

        // Each click creates a new picker with request code 0, like the other four previews, so
        // the listener attached to this instance decides which field pair receives the image.
        panCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = new ImagePicker(KYCUpload.this, 0);
                imagePicker.setImageUriListener(new ImagePicker.ImageUriListener() {
                    @Override
                    public void onUriPicked(Uri uri) {
                        // The format is judged by whether the URI text contains ".jpg", ".jpeg" or
                        // ".png" anywhere. The match is case-sensitive, so a URI ending in ".PNG"
                        // is rejected.
                        if (!uri.toString().contains(".jpg") && !uri.toString().contains(".jpeg") && !uri.toString().contains(".png")) {
                            BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        } else {
                            // The preview is updated before the bitmap is decoded and encoded.
                            panCardImageView.setImageURI(uri);
                            Bitmap bmp = BasePage.getBitmapFromUri(KYCUpload.this, uri);
                            // A URI containing ".png" is encoded as PNG; any other accepted URI,
                            // ".jpeg" included, is encoded as JPEG with type "jpg". The quality of
                            // 40 affects only JPEG, because Bitmap.compress ignores quality for
                            // lossless PNG.
                            if (uri.toString().contains(".png")) {
                                panCardImageType = "png";
                                panCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                panCardImageType = "jpg";
                                panCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                            }
                        }
                    }
                });
                imagePicker.setFilePrefix("PanCard");
                imagePicker.setDirectory("ExampleKYCFolder");
                imagePicker.setToolbarColor(Color.CYAN);
                // Cancelling does nothing, so an image picked earlier, with its preview and stored
                // data, remains in place.
                imagePicker.setCancelListener(new ImagePicker.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                imagePicker.start();
            }
        });

        // Same picker flow as the PAN preview, filling the Aadhaar field pair.
        aadhaarCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = new ImagePicker(KYCUpload.this, 0);
                imagePicker.setImageUriListener(new ImagePicker.ImageUriListener() {
                    @Override
                    public void onUriPicked(Uri uri) {
                        if (!uri.toString().contains(".jpg") && !uri.toString().contains(".jpeg") && !uri.toString().contains(".png")) {
                            BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        } else {
                            aadhaarCardImageView.setImageURI(uri);
                            Bitmap bmp = BasePage.getBitmapFromUri(KYCUpload.this, uri);
                            if (uri.toString().contains(".png")) {
                                aadhaarCardImageType = "png";
                                aadhaarCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                aadhaarCardImageType = "jpg";
                                aadhaarCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                            }
                        }
                    }
                });
                imagePicker.setFilePrefix("AadharCard");
                imagePicker.setDirectory("ExampleKYCFolder");
                imagePicker.setToolbarColor(Color.CYAN);
                imagePicker.setCancelListener(new ImagePicker.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                imagePicker.start();
            }
        });

        // Same picker flow, filling the driving licence field pair.
        drivingCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = new ImagePicker(KYCUpload.this, 0);
                imagePicker.setImageUriListener(new ImagePicker.ImageUriListener() {
                    @Override
                    public void onUriPicked(Uri uri) {
                        if (!uri.toString().contains(".jpg") && !uri.toString().contains(".jpeg") && !uri.toString().contains(".png")) {
                            BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        } else {
                            drivingCardImageView.setImageURI(uri);
                            Bitmap bmp = BasePage.getBitmapFromUri(KYCUpload.this, uri);
                            if (uri.toString().contains(".png")) {
                                drivingCardImageType = "png";
                                drivingCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                drivingCardImageType = "jpg";
                                drivingCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                            }
                        }
                    }
                });
                imagePicker.setFilePrefix("DrivingCard");
                imagePicker.setDirectory("ExampleKYCFolder");
                imagePicker.setToolbarColor(Color.CYAN);
                imagePicker.setCancelListener(new ImagePicker.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                imagePicker.start();
            }
        });

        // Same picker flow, filling the election card field pair.
        electionCardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = new ImagePicker(KYCUpload.this, 0);
                imagePicker.setImageUriListener(new ImagePicker.ImageUriListener() {
                    @Override
                    public void onUriPicked(Uri uri) {
                        if (!uri.toString().contains(".jpg") && !uri.toString().contains(".jpeg") && !uri.toString().contains(".png")) {
                            BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        } else {
                            electionCardImageView.setImageURI(uri);
                            Bitmap bmp = BasePage.getBitmapFromUri(KYCUpload.this, uri);
                            if (uri.toString().contains(".png")) {
                                electionCardImageType = "png";
                                electionCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                electionCardImageType = "jpg";
                                electionCardImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                            }
                        }
                    }
                });
                imagePicker.setFilePrefix("ElectionCard");
                imagePicker.setDirectory("ExampleKYCFolder");
                imagePicker.setToolbarColor(Color.CYAN);
                imagePicker.setCancelListener(new ImagePicker.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                imagePicker.start();
            }
        });

        // Same picker flow, filling the GST field pair.
        gstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = new ImagePicker(KYCUpload.this, 0);
                imagePicker.setImageUriListener(new ImagePicker.ImageUriListener() {
                    @Override
                    public void onUriPicked(Uri uri) {
                        if (!uri.toString().contains(".jpg") && !uri.toString().contains(".jpeg") && !uri.toString().contains(".png")) {
                            BasePage.showErrorDialog(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        } else {
                            gstImageView.setImageURI(uri);
                            Bitmap bmp = BasePage.getBitmapFromUri(KYCUpload.this, uri);
                            if (uri.toString().contains(".png")) {
                                gstImageType = "png";
                                gstImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                gstImageType = "jpg";
                                gstImageData = BasePage.encodeBitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                            }
                        }
                    }
                });
                imagePicker.setFilePrefix("GSTNO");
                imagePicker.setDirectory("ExampleKYCFolder");
                imagePicker.setToolbarColor(Color.CYAN);
                imagePicker.setCancelListener(new ImagePicker.CancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
                imagePicker.start();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        int rtmenu = 0;
        // Levels at or above levelThreshold get menu_rt and all lower levels get menu_signout, so
        // the member-picker level, one below the threshold, gets the sign-out menu.
        if(AppState.userLevel >= AppState.levelThreshold){
            rtmenu = R.menu.menu_rt;
        }
        else{
            rtmenu = R.menu.menu_signout;
        }
        getMenuInflater().inflate(rtmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_recharge_status:
                showLastRecharge(KYCUpload.this);
                break;
            case R.id.action_signout:
                logout(KYCUpload.this);
                break;

            default:
                break;
        }
        // Returns true for every item, unknown ones included, and the superclass handler is never
        // called.
        return true;
    }
}
