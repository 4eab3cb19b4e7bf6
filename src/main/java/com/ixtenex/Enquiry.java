/*
 * Collects a membership enquiry and posts it to the server's MembershipEnquiry service through
 * Volley. The member type is held in the public static mtype and mtypeView fields, and the label
 * opens MemberTypeDialogFragment. Submit validates the form in a fixed order, builds the request
 * string with MrRequestBuilder and posts it as the single form field sRequest. The response is
 * trimmed to its outermost braces and parsed as JSON, and the MRRESP code and message are stored
 * in SessionStore before the result is chosen. Back asks for confirmation and then opens the home
 * screen.
 */
package com.ixtenex;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Enquiry extends AppCompatActivity {
     /**
      * A BaseActivity made with new, used here only to call showProgressDialog.
      */
     BaseActivity activity;
     /**
      * Static, so the chosen member type is shared by every Enquiry instance and survives this
      * one. Submit validates this value, not the label text.
      */
     public static String mtype="";
     /**
      * Static reference to this screen's label, reassigned in each onCreate.
      */
     public static TextView mtypeView;
     EditText firstNameField, lastNameField, mobileField, emailField, firmField, refMobileField, cityField;
     Button submitButton;
     /**
      * Start empty and are overwritten from the fields on each submit click; the request is built
      * from these copies.
      */
     String firstName = "", lastName = "", mobile = "", email = "", firm = "", refMobile = "", city = "";
     String selectedMtype;
    @Override
    public void onBackPressed()
    {
        // Confirmation before leaving: No only closes the dialog, and Yes opens the home screen
        // and finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(Enquiry.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Do you want to exit?");

        builder.setNegativeButton(android.R.string.no, null);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                // A MAIN intent with CATEGORY_HOME brings the launcher to the front; finish then
                // removes this screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry);
        mtypeView   = (TextView) findViewById(R.id.enquiry_mtype);

        firstNameField = (EditText) findViewById(R.id.fname);
        lastNameField = (EditText) findViewById(R.id.lname);
        firmField = (EditText) findViewById(R.id.firm);
        emailField = (EditText) findViewById(R.id.email);
        mobileField = (EditText) findViewById(R.id.mobile);
        refMobileField = (EditText) findViewById(R.id.ref_mobile);
        cityField = (EditText) findViewById(R.id.city);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        activity = new BaseActivity();

        // Tapping the member-type label shows MemberTypeDialogFragment through the platform
        // FragmentManager under the tag "dialog".
        mtypeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        FragmentManager fm = getFragmentManager();
                        MemberTypeDialogFragment memType = new MemberTypeDialogFragment();

                        memType.show(fm, "dialog");
                    }
                }
        );

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstName = firstNameField.getText().toString();
                lastName = lastNameField.getText().toString();
                firm = firmField.getText().toString();
                email = emailField.getText().toString();
                mobile = mobileField.getText().toString();
                refMobile = refMobileField.getText().toString();
                city = cityField.getText().toString();
                selectedMtype=mtypeView.getText().toString();

                // Checks run in this order: member type, firm, first name, last name, mobile
                // present, mobile exactly 10 characters, city, then reference mobile. Only the
                // first failure is shown and focused. Example: mobile "98765" is not empty but has
                // length 5, so the mobilelength message appears and no request is sent.
                if (mtype.length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsselectmtype), R.drawable.error);
                    mtypeView.requestFocus();
                }
                else if (firmField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmField.requestFocus();
                }
                else if (firstNameField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameField.requestFocus();
                }  else if (lastNameField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameField.requestFocus();
                } else if (mobileField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileField.requestFocus();
                }  else if (mobileField.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    mobileField.requestFocus();
                } else if (cityField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsentergroup), R.drawable.error);
                    cityField.requestFocus();
                }  else if (refMobileField.getText().toString().length() > 0
                        && refMobileField.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                    refMobileField.requestFocus();
                }
                else {
                    // Email is optional and checked with isValidEmail only when entered; an
                    // invalid address returns before the progress dialog or request.
                    if (emailField.getText().toString().length() > 0) {
                        Boolean reesult = BasePage.isValidEmail(email);
                        Log.d("reesult", reesult.toString());
                        if (!reesult) {
                            BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                            emailField.requestFocus();
                            return;
                        }
                    }

                    try {
                        // The progress dialog is shown before the request and closed in the
                        // response and error callbacks.
                        activity.showProgressDialog(Enquiry.this);
                        // The tag marks this request in the shared Volley queue, so it can be
                        // cancelled by name when a response arrives.
                        final String tag_json_obj = "Enquiry_Req";
                        String url = AppConfig.getBaseUrl() + "service.asmx/MembershipEnquiry";


                        // Arguments go to the builder in this order, with first name before firm;
                        // keep it in step with the builder's signature.
                        final String requestData = MrRequestBuilder.buildMemberEnquiryRequest(firstName,firm,lastName,mobile,email,refMobile,city,mtype);
                      
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.d("Enquiry", response);

                                // Cancels every request still queued under this tag, such as a
                                // second enquiry from a repeated tap.
                                AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
                                try {
                                    String jsonStartString = "{";
                                    String jsonEndString = "}";
                                    // Keeps only the text from the first "{" to the last "}", so a
                                    // wrapper around the JSON is dropped. Example:
                                    // "<string>{\"MRRESP\":{…}}</string>" becomes
                                    // "{\"MRRESP\":{…}}". A response with no "{" gives index -1,
                                    // and substring throws into the catch below.
                                    response = response.substring(response.indexOf(jsonStartString),
                                            response.lastIndexOf(jsonEndString) + 1);

                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("jsonObject", "" + jsonObject);

                                    // Expects a MRRESP object carrying STMSG and STCODE; a missing
                                    // key throws a JSONException that the catch turns into the
                                    // generic message.
                                    JSONObject jobjRespM = jsonObject.getJSONObject("MRRESP");

                                    SessionStore.setStatusMessage(jobjRespM.getString("STMSG"));
                                    SessionStore.setStatusCode(jobjRespM.getString("STCODE"));

                                    // "0" is treated as success; anything else shows the server's
                                    // message.
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        BasePage.dismissProgressDialog();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Enquiry.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage("Thank you. \n We will get back to you soon");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // On success the form is cleared and the member-type
                                                // label goes back to its prompt text. The static
                                                // mtype is cleared until a new type is picked.
                                                mtype = "";
                                                emailField.setText("");
                                                firmField.setText("");
                                                firstNameField.setText("");
                                                lastNameField.setText("");
                                                mobileField.setText("");
                                                refMobileField.setText("");
                                                mtypeView.setText(R.string.mtype);
                                                cityField.setText("");
                                                firmField.requestFocus();
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();

                                    } else {
                                        // The error dialog closes the progress dialog before the
                                        // server-rejection message is shown.
                                        BasePage.showErrorDialog(Enquiry.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }

                                } catch (Exception ex) {
                                    // Parsing or shape errors close the progress dialog, go to
                                    // Crashlytics, and show a generic try-later message.
                                    BasePage.dismissProgressDialog();
                                    ex.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(ex);
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry " + " Sorry for the inconvenience. \n Please Try Later", R.drawable.error);

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Each network failure is logged, the progress dialog is closed,
                                // and the error type picks the message. NoConnectionError is
                                // tested before NetworkError because in Volley it is a subclass of
                                // NetworkError and would otherwise get the generic network
                                // message.
                                VolleyLog.d("Enquiry", "Error: " + error.getMessage());
                                com.crashlytics.android.Crashlytics.logException(error);

                                BasePage.dismissProgressDialog();

                                if (error instanceof TimeoutError) {

                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                                } else if (error instanceof NoConnectionError) {
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.checkinternet), R.drawable.error);

                                } else if (error instanceof AuthFailureError) {
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);

                                } else if (error instanceof ServerError) {
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof NetworkError) {
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else {
                                    BasePage.showErrorDialog(Enquiry.this, "Enquiry  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                }
                            }
                        }
                        ) {

                            @Override
                            protected Map<String, String> getParams() {
                                // The enquiry is posted as a single form field
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("sRequest", requestData);
                                return params;
                            }

                        };

                        // One retry with backoff multiplier 1.0: Volley adds the current timeout
                        // times the multiplier, so the retry waits twice as long. Example: a 20000
                        // ms timeout becomes 40000 ms on the retry.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
                        // Adding request to request queue
                        AppController.getInstance().addToRequestQueueWithTag(stringRequest, tag_json_obj);
                    } catch (Exception ex) {

                        // Failures while building or queueing the request are only printed and
                        // logged to Crashlytics; no message is shown to the user.
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                    }
                }
            }
        });


    }
}
