/*
 * Collects a mobile number, an SMS PIN field and an optional email, validates them, and sends a
 * forgot-password request to a web service through Volley. The response is cut down to its
 * outermost JSON object, and its MRRESP status code and message are stored in SessionStore. A code
 * of "0" shows a dialog whose OK button closes the screen with RESULT_OK. Other codes, parse
 * failures and network errors show error dialogs. A progress dialog is shown before the request is
 * queued and is dismissed on failure or when the activity pauses.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import com.crashlytics.android.Crashlytics;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.model.SessionStore;
import com.ixtenex.crash.CrashHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwd extends AppCompatActivity {
	/**
	 * View references are assigned in onCreate and stay null until then; the click handler reads
	 * all of them.
	 */
	EditText mobileField;
    EditText smsPinField;
    EditText emailField;
    Button forgotButton;



	/**
	 * Handles Back directly without calling super, closing the screen and reporting
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {

		finish();
		setResult(RESULT_CANCELED);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpwd);
		// A CrashHandler is installed only when the current default handler is not already one, so
		// an existing handler is kept rather than replaced each time this screen opens.
		if (!( Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler )) {
			Thread.setDefaultUncaughtExceptionHandler(
					new CrashHandler(ForgetPwd.this));
		}
		new BaseActivity();
		// TAG is used for logging and also as a prefix on every error dialog message shown to the
		// user.
		final String TAG = "ForgetPwd";

		forgotButton = (Button)findViewById(R.id.btn_forgot);
		mobileField = (EditText)findViewById(R.id.mobileno);
        smsPinField = (EditText)findViewById(R.id.smspin);
		emailField = (EditText)findViewById(R.id.email);
        // The SMS PIN field is forced visible whatever the layout declares; its text is always
        // sent, even when empty.
        smsPinField.setVisibility(View.VISIBLE);


		forgotButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: an empty mobile number, then a length other than 10
				// characters of raw text, then the email. For example, "98765" has length 5 and
				// fails the second check.
				if(mobileField.getText().toString().length() == 0) {

					BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
					mobileField.requestFocus();
				}  else if (mobileField.getText().toString().length() != 10) {

					BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
					mobileField.requestFocus();
                } else {

                    String email = "";
                    // Email is optional: left blank, an empty string is sent. A non-blank invalid
                    // email returns early, before any progress dialog is shown.
                    if(emailField.getText().toString().length() != 0) {

                        email = emailField.getText().toString();
                        Boolean isEmailValid = BasePage.isValidEmail(email);
                        if (!isEmailValid) {

							BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                            emailField.requestFocus();
                            return;
                        }
                    }
                    // Exceptions thrown while building or queuing the request are printed and
                    // reported to Crashlytics without showing a dialog.
                    try {
                        BasePage.showProgressDialog(ForgetPwd.this);
                        // msgKey is final because the anonymous getParams below captures it as the
                        // single form value.
                        final String msgKey = MrRequestBuilder.buildForgotPasswordRequest(mobileField.getText().toString(), smsPinField.getText().toString(), email);
                        String url = "https://www.rechargeportal.example/mRechargewsa/service.asmx/ForgotPassword";
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                url, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                // Cancels anything still queued under the same tag, so repeated
                                // taps that queued extra requests do not deliver further
                                // responses.
                                AppController.getInstance().getRequestQueue().cancelAll("ForgetPwd_Req");
                                try {
                                    // Keeps the text from the first '{' to the last '}' inclusive,
                                    // so `<string>{"MRRESP":{…}}</string>` becomes
                                    // `{"MRRESP":{…}}`. With no '{' this is substring(-1, 0),
                                    // which throws and lands in the catch below.
                                    response = response.substring((response.indexOf("{")), (response.lastIndexOf("}")) + 1);
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.d("jsonObject", "" + jsonObject);
                                    // A missing MRRESP, STMSG or STCODE key throws JSONException
                                    // and is handled by the catch below.
                                    jsonObject = jsonObject.getJSONObject("MRRESP");

                                    SessionStore.setStatusMessage(jsonObject.getString("STMSG"));
                                    SessionStore.setStatusCode(jsonObject.getString("STCODE"));

                                    // Only the exact string "0" counts as success; any other code
                                    // shows the server's message as an error.
                                    if (SessionStore.getStatusCode().equals("0")) {

                                        BasePage.dismissProgressDialog();
                                        // The screen closes only when OK is pressed, not when the
                                        // dialog first appears.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPwd.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage(SessionStore.getStatusMessage());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The result is set before finish(), which hands
                                                // it to the caller.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                        builder.show();

                                    } else {
                                        BasePage.showErrorDialog(ForgetPwd.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    // Any failure while parsing the response shows the generic
                                    // inconvenience message instead of the server text.
                                    BasePage.dismissProgressDialog();
                                    e.printStackTrace();
									Crashlytics.logException(e);
									BasePage.showErrorDialog(ForgetPwd .this, TAG + " " +  getResources().getString(R.string.inconvinience), R.drawable.error);
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                VolleyLog.d(TAG, "Error: " + error.getMessage());
								Crashlytics.logException(error);
                                BasePage.dismissProgressDialog();
                                // NoConnectionError is tested before NetworkError because in
                                // Volley it is a subclass of NetworkError. In the reverse order it
                                // would fall into the general network branch.
                                if (error instanceof TimeoutError) {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof NoConnectionError) {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                                } else if (error instanceof AuthFailureError) {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " +  getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof ServerError) {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else if (error instanceof NetworkError) {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " + getResources().getString(R.string.networkError) + " " +   getResources().getString(R.string.tryAgain), R.drawable.error);
                                } else {
									BasePage.showErrorDialog(ForgetPwd.this, TAG + "  " + getResources().getString(R.string.error_occured) + " " +  getResources().getString(R.string.tryAgain), R.drawable.error);
                                }
                            }
                        }) {

                            /**
                             * Form parameters sent with the POST request
                             */
                            @Override
                            protected Map<String, String> getParams() {
                                // The whole request travels as one form-encoded field named
                                // sRequest.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("sRequest", msgKey);
                                return params;
                            }

                        };

                        // Adding request to request queue
                        strReq.setRetryPolicy(new DefaultRetryPolicy(
                                AppState.requestTimeout,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        // The retry policy set above uses AppState.requestTimeout as the initial
                        // timeout and allows one retry. The tag is what onResponse cancels by.
                        AppController.getInstance().addToRequestQueueWithTag(strReq, "ForgetPwd_Req");
                    } catch (Exception e) {

                        e.printStackTrace();
						Crashlytics.logException(e);
                    }
                }

			}
		});

	}

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the progress dialog so it does not outlive the visible screen; a response that
        // arrives later still runs its listener.
        BasePage.dismissProgressDialog();
    }
}
