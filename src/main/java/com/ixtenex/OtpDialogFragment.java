/*
 * Collects a one-time password in a dialog and checks it with a Volley POST. Submit rejects an
 * empty field and otherwise calls validateOtp. validateOtp shows a progress dialog, sends the XML
 * from MrRequestBuilder under AppState.KEY_REQUEST, and tags the request "Send_Login". On a reply,
 * the JSON is cut out of the response text, its MRRESP status is saved in SessionStore, and status
 * "0" records the mobile number in the local OTP table and opens HomePage. A different status, a
 * parse failure or a network error closes the progress dialog and shows an error dialog.
 */
package com.ixtenex;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.MrRequestBuilder;
import com.norvalia.model.SessionStore;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OtpDialogFragment extends DialogFragment {
    EditText otpInput;
    Button submitButton,cancelButton;
    TextInputLayout otpLayout;
    String otp;

    /**
     * The method returns as soon as the request is queued, and the outcome arrives later on the
     * listeners below. Their success, failure, parse-error and network-error branches each dismiss
     * the progress dialog opened here.
     */
    public void validateOtp(final String otpStr) {
        BasePage.showProgressDialog(getActivity());
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.service-host.example/mRechargewsa/service.asmx/ValidateOTP",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // Cancels any other requests still queued under the "Send_Login" tag
                            // once a reply has arrived.
                            AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                            if (response == null || response.isEmpty()) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);
                                return;
                            }

                            try {
                                // The reply can contain text around the JSON, so only the span
                                // from the first '{' to the last '}' is parsed. If no braces are
                                // found, substring or the JSONObject constructor throws, and the
                                // catch below shows the generic inconvenience error.
                                int start = response.indexOf("{");
                                int end = response.lastIndexOf("}");
                                String str = response.substring(start, end + 1);

                                JSONObject jsonObject = new JSONObject(str);
                                Log.d("jsonObject", "" + jsonObject);

                                JSONObject jsonObjectMR = jsonObject.getJSONObject("MRRESP");

                                // The message and code are stored before the branch so that the
                                // failure path can show the server's own message.
                                SessionStore.setStatusMessage(jsonObjectMR.getString("STMSG"));
                                SessionStore.setStatusCode(jsonObjectMR.getString("STCODE"));

                                if (SessionStore.getStatusCode().equals("0")) {
                                    BasePage.dismissProgressDialog();
                                    AppDatabaseHelper dbHelper = new AppDatabaseHelper(getActivity());
                                    // A row for the current mobile number is added with status "0"
                                    // only when none exists yet, so repeated successful
                                    // validations don't add duplicates.
                                    Cursor cursor = dbHelper.queryByColumn(AppDatabaseHelper.otpStatusTableName, "MobileNumber", SessionStore.getMobileNo());
                                    if (cursor != null) {
                                        if (cursor.getCount() <= 0) {
                                            dbHelper.insertOtpStatus(AppDatabaseHelper.otpStatusTableName, SessionStore.getMobileNo(), "0");
                                        }
                                    }
                                    cursor.close();
                                    Intent intent = new Intent(getActivity(), HomePage.class);
                                    getActivity().startActivity(intent);

                                } else {
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                com.crashlytics.android.Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    String xmlString = MrRequestBuilder.buildVotpRequest(otpStr);
                    params.put(AppState.KEY_REQUEST, xmlString);
                    return params;
                }

            };

            // AppState.requestTimeout is the initial socket timeout, combined with Volley's
            // default retry count and backoff multiplier.
            int socketTimeout = AppState.requestTimeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            // The tag is what the cancelAll call in onResponse matches.
            AppController.getInstance().addToRequestQueueWithTag(stringRequest, "Send_Login");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otp = otpInput.getText().toString();

                // An empty field shows an inline error on the TextInputLayout and keeps the dialog
                // open. A field containing only spaces passes this check and is sent.
                if (otp.length() <= 0) {
                    otpLayout.setErrorEnabled(true);
                    otpLayout.setError("Enter OTP");
                    otpInput.requestFocus();
                } else {
                    validateOtp(otp);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are found here, and onActivityCreated, which runs afterwards, attaches
        // listeners to them, so these fields must be set first.
        View v=inflater.inflate(R.layout.login_otp_layout, null,false);

        otpInput =(EditText) v.findViewById(R.id.otp);
        cancelButton =(Button) v.findViewById(R.id.btnReject);
        submitButton =(Button) v.findViewById(R.id.btnAccept);
        otpLayout = (TextInputLayout) v.findViewById(R.id.otpInputLayout);

        new BaseActivity();

        return v;
    }
}
