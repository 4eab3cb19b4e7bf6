/*
 * Builds a payment form at run time from a field list fetched from a SOAP service, then verifies
 * and submits what the user enters together with the device's location. onCreate posts the
 * field-list request, and its success handler creates one spinner or text box per field, starts a
 * separate options request for each spinner, and adds an optional SMS PIN box, an optional verify
 * button and a submit button. Location updates start only after that form is attached. The click
 * handlers find the inputs again by their tags, join each field id and value into one string, and
 * send it with the latitude, longitude and accuracy that onLocationReceived stores in static
 * fields. Each reply is JSON embedded in the SOAP text; it is cut out between the first '{' and
 * the last '}' and read from its MRRESP object, where an STCODE of "0" means success.
 */
package com.norvalia;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import com.norvalia.listener.NewsListener;
import com.norvalia.data.AppConfig;
import com.norvalia.model.FieldInfo;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TaskRequest;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.akhgupta.easylocation.EasyLocationAppCompatActivity;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location callbacks come from the EasyLocation base activity. requestLocationUpdates is first
 * called with locationDialog once the form is built, and again whenever permission is denied or
 * the provider is reported disabled.
 */
public class OSerDynamicDetail extends EasyLocationAppCompatActivity {
    /**
     * Holds the STMSG value of the reply being parsed. The field-list handler and every options
     * handler overwrite it, so it is read only right after it is set, where instanceof chooses
     * between array parsing and single-object parsing.
     */
    public Object responseMessage;
    /**
     * Helper used for SOAP envelopes, network error text, PIN checks and the last-recharge view.
     * It is created in onCreate before any request is queued.
     */
    BasePage basePage;
    /**
     * Taken from the ServiceId intent extra and sent with the field-list, verify and payment
     * requests.
     */
    String serviceId;
    FrameLayout detailContainer;
    /**
     * Rebuilt by the field-list reply in server order. The click handlers and the reset after
     * payment walk it in that same order and rebuild each input's tag from its field id to find
     * the view.
     */
    ArrayList<FieldInfo> fields;
    /**
     * Scratch space for the request XML and its SOAP envelope. The options requests and the verify
     * click overwrite these, which is why each options request copies the body into a final local
     * before it is queued.
     */
    String requestXml;
    String requestBody;
    /**
     * Set from ISVBE in the field-list reply. The verify button is added only when ISVBE is 1.
     */
    private boolean verifyRequired = false;

    EntryList optionList;

    /**
     * Static, so the last fix outlives this activity and is seen by later instances. All three
     * start empty and are filled as decimal strings by onLocationReceived; the click handlers
     * refuse to send while all three are still empty.
     */
    static String longitude = "", latitude = "", accuracy = "";
    /**
     * Built once the form is attached, and reused for every later call to requestLocationUpdates
     * from the permission and provider callbacks.
     */
    private EasyLocationRequest locationDialog;

    /**
     * Multiplies dp by the display density and truncates the result toward zero. At density 2.0,
     * 51dp gives 102 pixels and 40dp gives 80.
     */
    public static int dpToPx(final float dp, final Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns full-width params. A height of 0 means wrap content. Any other value is used as a
     * pixel height exactly as passed, so createParams(60) makes a 60-pixel spinner, and the button
     * calls pass values already converted by dpToPx.
     */
    public LinearLayout.LayoutParams createParams(int heightDp) {
        final LinearLayout.LayoutParams params;
        if (heightDp != 0) {
            // the converted value is not used; a non-zero height is applied as given
            int heightPx = dpToPx(heightDp, OSerDynamicDetail.this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightDp);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    /**
     * Only the action bar and the field-list request are set up here. All inputs and buttons are
     * created later, inside that request's success handler, so until the reply arrives the screen
     * shows only the progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvalia.R.layout.oser_detail_layout);


        androidx.appcompat.app.ActionBar actionBar;
        actionBar = getSupportActionBar();

        // Gives the action bar the status-bar colour resource as a solid background.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.norvalia.R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);

        Intent intent = getIntent();
        serviceId = intent.getStringExtra("ServiceId");
        // The service name from the intent is wrapped in a font tag so that Html.fromHtml renders
        // the title in white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + intent.getStringExtra("ServiceName") + "</font>"));

        detailContainer = (FrameLayout) findViewById(R.id.detail_container);

        optionList = new EntryList();
        basePage = new BasePage();
        // This progress dialog is dismissed by whichever callback of the field-list request runs:
        // success, error, or a parse failure.
        BasePage.showProgressDialog(OSerDynamicDetail.this);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";

            // Builds a UBGFL request for this service and wraps it in a UB_GetFieldList envelope.
            // getBody below reads requestBody when the queue actually sends the request.
            requestXml = MrRequestBuilder.buildSidRequest("UBGFL",serviceId);
            requestBody = basePage.buildSoapEnvelope(requestXml, "UB_GetFieldList");

            // In Volley, method 1 is POST. The reply arrives as one string containing both the
            // SOAP wrapper and the JSON.
            Request<String> req1 = new StringRequest(1, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("581", response);
                            // Cancels any other request still queued under the tag this request
                            // was added with.
                            AppController.getInstance().getRequestQueue().cancelAll("ServiceField_Req");

                            try {
                                // Keeps only the text from the first '{' to the last '}',
                                // inclusive. If the reply has no '{', indexOf returns -1 and
                                // substring throws; the generic catch at the end of this handler
                                // then shows error 581.
                                int resultindex = response.indexOf("{");
                                response = response.substring(resultindex, response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(response);

                                JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                                // The status code is stored in SessionStore. Any value other than
                                // "0" shows STMSG as an error and returns before any field or
                                // button is created.
                                SessionStore.setStatusCode(jsonObjectMRRESP.getString("STCODE"));
                                if (!SessionStore.getStatusCode().equals("0")) {
                                    SessionStore.setStatusMessage(jsonObjectMRRESP.getString("STMSG"));
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(OSerDynamicDetail.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    return;
                                }

                                fields = new ArrayList<FieldInfo>();
                                // STMSG may be a JSON array or a single object. Both branches
                                // below map FLDID, FLDNAME, FLDTYPE, MAXLEN, ISPF, ISAF and ISMND
                                // the same way, and a missing key throws a JSONException that the
                                // catch below reports.
                                responseMessage = jsonObjectMRRESP.get("STMSG");

                                FieldInfo field;
                                if (responseMessage instanceof JSONArray) {
                                    JSONArray fieldArray = jsonObjectMRRESP.getJSONArray("STMSG");
                                    for (int i = 0; i < fieldArray.length(); i++) {
                                        JSONObject jsonFieldinfo = fieldArray.getJSONObject(i);
                                        field = new FieldInfo();
                                        field.setFieldId(jsonFieldinfo.getString("FLDID"));
                                        field.setFieldName(jsonFieldinfo.getString("FLDNAME"));
                                        field.setFieldType(jsonFieldinfo.getString("FLDTYPE"));
                                        field.setMaxLength(jsonFieldinfo.getInt("MAXLEN"));
                                        field.setPf(jsonFieldinfo.getInt("ISPF"));
                                        field.setAf(jsonFieldinfo.getInt("ISAF"));
                                        // Only an ISMND of exactly 1 marks the field mandatory.
                                        // Any other number leaves it optional.
                                        if (jsonFieldinfo.getInt("ISMND") == 1) {
                                            field.setMandatory(true);
                                        } else {
                                            field.setMandatory(false);
                                        }
                                        fields.add(field);
                                    }
                                } else {
                                    JSONObject jsonFieldinfo = jsonObjectMRRESP.getJSONObject("STMSG");
                                    field = new FieldInfo();
                                    field.setFieldId(jsonFieldinfo.getString("FLDID"));
                                    field.setFieldName(jsonFieldinfo.getString("FLDNAME"));
                                    field.setFieldType(jsonFieldinfo.getString("FLDTYPE"));
                                    field.setMaxLength(jsonFieldinfo.getInt("MAXLEN"));
                                    field.setPf(jsonFieldinfo.getInt("ISPF"));
                                    field.setAf(jsonFieldinfo.getInt("ISAF"));
                                    if (jsonFieldinfo.getInt("ISMND") == 1) {
                                        field.setMandatory(true);
                                    } else {
                                        field.setMandatory(false);
                                    }
                                    fields.add(field);
                                }
                                // getInt throws if ISVBE is absent. In that case the whole form is
                                // skipped and the JSONException handler shows the error.
                                verifyRequired = (jsonObjectMRRESP.getInt("ISVBE") == 1);

                                // A single margin value is used as padding on all four sides of
                                // the vertical container. The container is attached to the screen
                                // only after every input and button has been added.
                                int spacing = OSerDynamicDetail.this.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                                LinearLayout viewsContainer = new LinearLayout(OSerDynamicDetail.this);
                                viewsContainer.setOrientation(LinearLayout.VERTICAL);
                                for (int i = 0; i < fields.size(); i++) {
                                    // Field types "master" and "choice", matched ignoring case,
                                    // become a label plus a spinner whose options are fetched by a
                                    // separate request. Every other type becomes a text box.
                                    if (fields.get(i).getFieldType().equalsIgnoreCase("master") || fields.get(i).getFieldType().equalsIgnoreCase("choice")) {
                                        final TextView spinnerLabel = new TextView(OSerDynamicDetail.this);
                                        spinnerLabel.setText(fields.get(i).getFieldName());
                                        LinearLayout.LayoutParams labelParams = createParams(0);
                                        spinnerLabel.setLayoutParams(labelParams);

                                        viewsContainer.setPadding(spacing, spacing, spacing, spacing);
                                        viewsContainer.addView(spinnerLabel, labelParams);

                                        final Spinner optionSpinner = new Spinner(OSerDynamicDetail.this);
                                        // The click handlers and the reset after payment find this
                                        // spinner through the tag "spinner" plus the field id, so
                                        // the prefix must stay the same in all of those places.
                                        optionSpinner.setTag("spinner" + fields.get(i).getFieldId());

                                        // The placeholder always sits at position 0 and has an
                                        // empty value. The click handlers treat a mandatory
                                        // spinner still at position 0 as unanswered, and the reset
                                        // after a successful payment selects position 0 again.
                                        Entry defaultEntry = new Entry();
                                        defaultEntry.setKey("--- Select ---");
                                        defaultEntry.setValue("");
                                        // Each spinner gets its own option list. The options
                                        // callback below captures it, together with the adapter,
                                        // as finals.
                                        final EntryList fieldOptions = new EntryList();
                                        fieldOptions.addEntry(0, defaultEntry);

                                        // The adapter receives the same list object that
                                        // fieldOptions holds. Its own item count starts at zero
                                        // and grows only when the options reply calls addAll,
                                        // while bindView reads labels from the shared list by
                                        // position.
                                        final EntryAdapter adapter = new EntryAdapter(OSerDynamicDetail.this, R.layout.listview_raw, fieldOptions.getItems());
                                        optionSpinner.setAdapter(adapter);

                                        // API 21 and later use the getDrawable overload that takes
                                        // a theme; older versions use the overload without one.
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            optionSpinner.setBackground(getResources().getDrawable(R.drawable.rounded_editbox, null));
                                        } else {
                                            optionSpinner.setBackground(getResources().getDrawable(R.drawable.rounded_editbox));
                                        }


                                        // Because createParams uses a non-zero value as raw
                                        // pixels, the spinner is 60 pixels tall whatever the
                                        // display density.
                                        LinearLayout.LayoutParams spinnerParams = createParams(60);
                                        optionSpinner.setLayoutParams(spinnerParams);
                                        viewsContainer.setPadding(spacing, spacing, spacing, spacing);
                                        viewsContainer.addView(optionSpinner, spinnerParams);

                                        try {
                                            // Builds a UBGML request for this one field and wraps
                                            // it in a UB_GetMasterList envelope.
                                            requestXml = MrRequestBuilder.buildUbgmlRequest(fields.get(i).getFieldId());
                                            requestBody = basePage.buildSoapEnvelope(requestXml, "UB_GetMasterList");
                                            // Final copies are needed because requestBody and the
                                            // loop index change before this request is sent. Each
                                            // spinner's request keeps its own body and its own
                                            // tag, for example "master_Req" followed by that field
                                            // id.
                                            final String masterBody = requestBody;
                                            final String masterTag = "master_Req" + fields.get(i).getFieldId();

                                            String url = AppConfig.getBaseUrl() + "service.asmx";

                                            Request<String> req2 = new StringRequest(1, url,
                                                    new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {
                                                            Log.d("581", response);
                                                            // This cancels pending requests tagged with masterTag,
                                                            // the tag this spinner's request is queued with.
                                                            AppController.getInstance().getRequestQueue().cancelAll(masterTag);

                                                            // An empty reply leaves the spinner holding only
                                                            // what its option list already has.
                                                            if (response == null || response.isEmpty()) {
                                                                return;
                                                            }

                                                            try {
                                                                // Extracts the JSON from the first '{' to the last
                                                                // '}', the same way the field-list reply is parsed.
                                                                int resultIndex = response.indexOf("{");
                                                                response = response.substring(resultIndex, response.lastIndexOf("}") + 1);
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                Log.d("jsonObject", "" + jsonObject);

                                                                JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                                                                // A non-zero STCODE shows STMSG as an error and
                                                                // leaves this spinner with its option list
                                                                // unchanged. Unlike the field-list handler, this
                                                                // path does not dismiss the progress dialog.
                                                                SessionStore.setStatusCode(jsonObjectMRRESP.getString("STCODE"));
                                                                if (!SessionStore.getStatusCode().equals("0")) {
                                                                    SessionStore.setStatusMessage(jsonObjectMRRESP.getString("STMSG"));
                                                                    BasePage.showErrorDialog(OSerDynamicDetail.this, SessionStore.getStatusMessage(), R.drawable.error);
                                                                    return;
                                                                }

                                                                responseMessage = jsonObjectMRRESP.get("STMSG");
                                                                // Options are inserted starting at index 1 so they
                                                                // follow the placeholder. With three options, j runs
                                                                // from 1 to 3 and reads array items 0 to 2, which
                                                                // gives a list of four entries.
                                                                if (responseMessage instanceof JSONArray) {
                                                                    JSONArray optionArray = jsonObjectMRRESP.getJSONArray("STMSG");
                                                                    // DF becomes the label shown in the spinner and VF
                                                                    // the value that is submitted.
                                                                    for (int j = 1; j <= optionArray.length(); j++) {
                                                                        JSONObject jsonOptioninfo = optionArray.getJSONObject(j - 1);

                                                                        Entry optionEntry = new Entry();
                                                                        optionEntry.setKey(jsonOptioninfo.getString("DF"));
                                                                        optionEntry.setValue(jsonOptioninfo.getString("VF"));
                                                                        fieldOptions.addEntry(j, optionEntry);
                                                                    }
                                                                } else if (responseMessage instanceof JSONObject) {
                                                                    JSONObject jsonOptioninfo = jsonObjectMRRESP.getJSONObject("STMSG");

                                                                    Entry optionEntry = new Entry();
                                                                    optionEntry.setKey(jsonOptioninfo.getString("DF"));
                                                                    optionEntry.setValue(jsonOptioninfo.getString("VF"));
                                                                    fieldOptions.addEntry(1, optionEntry);
                                                                }

                                                                // addAll copies the whole list, placeholder
                                                                // included, into the adapter's count. The spinner
                                                                // then shows as many rows as fieldOptions holds, and
                                                                // bindView uses those same positions.
                                                                adapter.addAll(fieldOptions.getItems());
                                                                adapter.notifyDataSetChanged();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                                com.crashlytics.android.Crashlytics.logException(ex);
                                                                BasePage.dismissProgressDialog();
                                                                BasePage.showErrorDialog(OSerDynamicDetail.this, "581  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                                            }
                                                        }
                                                    },
                                                    new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // A network failure for one spinner's options shows
                                                            // the Volley error text built by basePage. The other
                                                            // inputs on the form stay as they are.
                                                            VolleyLog.d("581", "Error: " + error.getMessage());
                                                            com.crashlytics.android.Crashlytics.logException(error);
                                                            BasePage.dismissProgressDialog();
                                                            BasePage.showErrorDialog(OSerDynamicDetail.this, basePage.getVolleyErrorMessage(OSerDynamicDetail.this, "581", error), R.drawable.error);
                                                        }
                                                    }) {

                                                // Sends the body that was captured when this request
                                                // was built, so later changes to requestBody do not
                                                // affect it.
                                                @Override
                                                public byte[] getBody() {
                                                    return masterBody.getBytes();
                                                }

                                                @Override
                                                public String getBodyContentType() {
                                                    return "application/soap+xml";
                                                }

                                            };

                                            // add the request object to the queue to be executed
                                            req2.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1));
                                            // Queues the request under masterTag, which is the tag
                                            // the response handler above cancels by.
                                            AppController.getInstance().addToRequestQueueWithTag(req2, masterTag);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            com.crashlytics.android.Crashlytics.logException(e);
                                            BasePage.showErrorDialog(OSerDynamicDetail.this, "581  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                            break;
                                        }

                                    } else {
                                        final EditText textField = new EditText(OSerDynamicDetail.this);
                                        // The click handlers, the verify handler and the reset
                                        // after payment look this box up by "txtField" plus the
                                        // field id.
                                        textField.setTag("txtField" + fields.get(i).getFieldId());

                                        // MAXLEN from the reply caps how many characters can be
                                        // typed. For example, a MAXLEN of 10 stops input at the
                                        // tenth character.
                                        InputFilter[] filterArray = new InputFilter[1];
                                        filterArray[0] = new InputFilter.LengthFilter(fields.get(i).getMaxLength());
                                        textField.setFilters(filterArray);

                                        // The hint is set on the EditText; the TextInputLayout
                                        // picks it up as a floating label once the EditText is
                                        // added to it below.
                                        TextInputLayout floatingEdt = new TextInputLayout(OSerDynamicDetail.this);
                                        textField.setHint(fields.get(i).getFieldName());
                                        floatingEdt.setHintAnimationEnabled(true);

                                        LinearLayout.LayoutParams layoutParams = createParams(0);

                                        viewsContainer.setPadding(spacing, spacing, spacing, spacing);
                                        // Only a type of "Numeric", matched ignoring case, brings
                                        // up the number keyboard. Every other non-spinner type
                                        // accepts plain text.
                                        if (fields.get(i).getFieldType().equalsIgnoreCase("Numeric"))
                                            textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        else
                                            textField.setInputType(InputType.TYPE_CLASS_TEXT);

                                        textField.setLayoutParams(layoutParams);
                                        floatingEdt.setLayoutParams(layoutParams);
                                        // The text box is nested inside the floating-label layout,
                                        // and that layout is what goes into the form.
                                        floatingEdt.addView(textField, layoutParams);
                                        viewsContainer.addView(floatingEdt, layoutParams);
                                    }
                                }

                                // The SMS PIN box is added after all fields only when the session
                                // requires a PIN. Its length limit comes from the smspin_length
                                // resource, and submit and the reset find it through the tag
                                // txtFieldSMSPin.
                                if (SessionStore.isSmsPinRequired()) {
                                    final EditText smsPinTextBox = new EditText(OSerDynamicDetail.this);
                                    smsPinTextBox.setTag("txtFieldSMSPin");

                                    InputFilter[] filterArray = new InputFilter[1];
                                    filterArray[0] = new InputFilter.LengthFilter(OSerDynamicDetail.this.getResources().getInteger(R.integer.smspin_length));
                                    smsPinTextBox.setFilters(filterArray);

                                    TextInputLayout smsPinLayout = new TextInputLayout(OSerDynamicDetail.this);
                                    smsPinTextBox.setHint(OSerDynamicDetail.this.getResources().getString(R.string.smspin));
                                    smsPinLayout.setHintAnimationEnabled(true);

                                    LinearLayout.LayoutParams smsPinParams = createParams(0);

                                    viewsContainer.setPadding(spacing, spacing, spacing, spacing);
                                    smsPinTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);

                                    smsPinTextBox.setLayoutParams(smsPinParams);
                                    smsPinLayout.setLayoutParams(smsPinParams);
                                    smsPinLayout.addView(smsPinTextBox, smsPinParams);
                                    viewsContainer.addView(smsPinLayout, smsPinParams);
                                }


                                // 51dp converted to pixels. The verify button below uses this
                                // height, after which the variable is reassigned.
                                int buttonHeightPx = dpToPx(51f, OSerDynamicDetail.this);

                                if (verifyRequired) {
                                    Button buttonVerify = new Button(OSerDynamicDetail.this);
                                    // The verify button's height is fixed here, before
                                    // buttonHeightPx is reassigned, so it stays 51dp.
                                    LinearLayout.LayoutParams buttonParams = createParams(buttonHeightPx);
                                    buttonVerify.setTag("Verify");
                                    buttonVerify.setBackgroundResource(R.drawable.buttonshape);
                                    buttonVerify.setText(R.string.btn_verify);
                                    // this 40dp value is also used as the submit button's height below
                                    buttonHeightPx = dpToPx(40f, OSerDynamicDetail.this);
                                    // The new 40dp pixel value is used as the verify button's top
                                    // margin.
                                    buttonParams.setMargins(0, buttonHeightPx, 0, 0);
                                    buttonParams.gravity = Gravity.CENTER;
                                    buttonVerify.setGravity(Gravity.CENTER);
                                    // API 23 and later use the getColor overload that takes a
                                    // theme; older versions use the overload without one.
                                    if (Build.VERSION.SDK_INT >= 23)
                                        buttonVerify.setTextColor(getResources().getColor(R.color.btn_text, null));
                                    else
                                        buttonVerify.setTextColor(getResources().getColor(R.color.btn_text));
                                    // Checks the mandatory fields, builds the same id|value string
                                    // as submit (without the PIN check), and asks the service to
                                    // verify the bill before any payment is made.
                                    buttonVerify.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Spinner spinnerTmp;
                                            EditText text;
                                            String value;
                                            StringBuilder sbvalue = new StringBuilder();
                                            // Views are searched for by tag beneath
                                            // detail_container, where the whole generated form is
                                            // attached.
                                            ViewGroup vgviewContainer = (ViewGroup) findViewById(R.id.detail_container);
                                            for (int i = 0; i < fields.size(); i++) {
                                                if (fields.get(i).getFieldType().equalsIgnoreCase("master") || fields.get(i).getFieldType().equalsIgnoreCase("choice")) {
                                                    spinnerTmp = (Spinner) vgviewContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());
                                                    // A mandatory spinner still on the placeholder stops
                                                    // the check and names the field, for example "Select
                                                    // " followed by its label. Optional spinners left on
                                                    // the placeholder contribute an empty value.
                                                    if (fields.get(i).isMandatory() && spinnerTmp.getSelectedItemPosition() == 0) {
                                                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Select " + fields.get(i).getFieldName(), R.drawable.error);
                                                        return;
                                                    } else {
                                                        // Each field adds "id|value$" to the string, in the
                                                        // order of fields.
                                                        sbvalue.append(fields.get(i).getFieldId()).append("|");
                                                        // The value is read from the entry selected in the
                                                        // spinner's own adapter.
                                                        value = ((Entry) spinnerTmp.getSelectedItem()).getValue();
                                                        sbvalue.append(value).append("$");
                                                    }
                                                } else {
                                                    text = (EditText) vgviewContainer.findViewWithTag("txtField" + fields.get(i).getFieldId());
                                                    // A mandatory text box that is empty stops the check
                                                    // with "Enter " plus the field name. An optional
                                                    // empty box still adds its id followed by an empty
                                                    // value.
                                                    if (fields.get(i).isMandatory() && text.getText().toString().length() <= 0) {
                                                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Enter " + fields.get(i).getFieldName(), R.drawable.error);
                                                        return;
                                                    } else {
                                                        sbvalue.append(fields.get(i).getFieldId()).append("|");
                                                        value = text.getText().toString();
                                                        sbvalue.append(value).append("$");
                                                    }
                                                }
                                            }

                                            // Submission stops only when all three location values
                                            // are empty, which is their state before the first fix
                                            // arrives in onLocationReceived.
                                            if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                                                BasePage.showErrorDialog(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                                                return;
                                            }

                                            // The string is non-empty whenever at least one field
                                            // exists. Its last '$' is dropped, so ids 11 and 12
                                            // holding "abc" and "" give "11|abc$12|".
                                            if (sbvalue.toString().length() > 0) {
                                                try {
                                                    BasePage.showProgressDialog(OSerDynamicDetail.this);
                                                    String xmlrequest = sbvalue.toString().substring(0, sbvalue.length() - 1);
                                                    if (BasePage.isNetworkAvailable(OSerDynamicDetail.this)) {
                                                        // A UBVB request carries the service id, the joined
                                                        // field values and the current location strings, and
                                                        // is wrapped in a UB_VerifyBill envelope.
                                                        requestXml = MrRequestBuilder.buildDataRequest("UBVB",serviceId, xmlrequest, longitude, latitude, accuracy);
                                                        requestBody = basePage.buildSoapEnvelope(requestXml, "UB_VerifyBill");

                                                        // The url here is the same service.asmx address that
                                                        // the field-list request uses.
                                                        Request<String> req = new StringRequest(1, url,
                                                                new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        JSONObject jsonObject;
                                                                        try {
                                                                            // Extracts the JSON between the first '{' and the
                                                                            // last '}' of the verify reply.
                                                                            int resultIndex = response.indexOf("{");
                                                                            response = response.substring(resultIndex, response.lastIndexOf("}") + 1);
                                                                            jsonObject = new JSONObject(response);
                                                                            JSONObject jsonObjectMRRESP = jsonObject.getJSONObject("MRRESP");
                                                                            SessionStore.setStatusCode(jsonObjectMRRESP.getString("STCODE"));
                                                                            if (SessionStore.getStatusCode().equals("0")) {

                                                                                // On success, STMSG is an object of labelled bill
                                                                                // details, not a status message.
                                                                                JSONObject jsonObjectBI = jsonObjectMRRESP.getJSONObject("STMSG");

                                                                                String key, value;
                                                                                StringBuilder sb = new StringBuilder();
                                                                                // Each key of STMSG becomes one line, with dashes
                                                                                // replaced by spaces. A key "Due-Date" holding "5"
                                                                                // becomes "Due Date : 5".
                                                                                Iterator<String> json_iterator = jsonObjectBI.keys();
                                                                                while (json_iterator.hasNext()) {
                                                                                    key = json_iterator.next();
                                                                                    value = jsonObjectBI.getString(key);
                                                                                    key = key.replace("-", " ");
                                                                                    sb.append(key).append(" : ").append(value).append("\n");
                                                                                }

                                                                                EditText textField;
                                                                                // Every field whose ISAF flag was 1 has its text box
                                                                                // filled with the BAMT value from the reply, so the
                                                                                // user can see the amount before submitting.
                                                                                for (int i = 0; i < fields.size(); i++) {
                                                                                    textField = (EditText) vgviewContainer.findViewWithTag("txtField" + fields.get(i).getFieldId());
                                                                                    if (fields.get(i).getAf() == 1) {
                                                                                        textField.setText(jsonObjectMRRESP.getString("BAMT"));
                                                                                    }
                                                                                }

                                                                                // Shows the bill details in an information dialog.
                                                                                // Its OK button only closes the dialog.
                                                                                AwesomeInfoDialog dialog = new AwesomeInfoDialog(OSerDynamicDetail.this);
                                                                                dialog.setTitle(R.string.app_name)
                                                                                        .setMessage(sb.toString())
                                                                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                                                        .setCancelable(true)
                                                                                        .setPositiveButtonText(OSerDynamicDetail.this.getString(R.string.dialog_ok_button))
                                                                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                                                        .setPositiveButtonTextColor(R.color.white)
                                                                                        .setPositiveButtonClick(new Closure() {
                                                                                            @Override
                                                                                            public void exec() {

                                                                                            }
                                                                                        })
                                                                                        .show();
                                                                            } else {
                                                                                // A non-zero STCODE shows STMSG as an error; nothing
                                                                                // on the form is changed.
                                                                                BasePage.showErrorDialog(OSerDynamicDetail.this, jsonObjectMRRESP.getString("STMSG"), R.drawable.error);
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                        BasePage.dismissProgressDialog();
                                                                    }
                                                                },
                                                                new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        // Network failures of the verify request use the 582
                                                                        // prefix, which sets them apart from field-list and
                                                                        // options errors.
                                                                        VolleyLog.d("582", "Error: " + error.getMessage());
                                                                        com.crashlytics.android.Crashlytics.logException(error);
                                                                        BasePage.dismissProgressDialog();
                                                                        BasePage.showErrorDialog(OSerDynamicDetail.this, basePage.getVolleyErrorMessage(OSerDynamicDetail.this, "582", error), R.drawable.error);
                                                                    }
                                                                }) {


                                                            // Reads requestBody when Volley sends the request.
                                                            // By then it holds the UB_VerifyBill envelope built
                                                            // just before the request was created.
                                                            @Override
                                                            public byte[] getBody() {
                                                                return requestBody.getBytes();
                                                            }

                                                            @Override
                                                            public String getBodyContentType() {
                                                                return "application/soap+xml";
                                                            }

                                                        };
                                                        // add the request object to the queue to be executed
                                                        req.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1));
                                                        // Queued under the tag billVerify_req.
                                                        AppController.getInstance().addToRequestQueueWithTag(req, "billVerify_req");
                                                    } else {
                                                        // With no network, only a message is shown and
                                                        // nothing is sent.
                                                        BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    com.crashlytics.android.Crashlytics.logException(e);
                                                }
                                            }
                                        }
                                    });
                                    buttonVerify.setLayoutParams(buttonParams);
                                    viewsContainer.addView(buttonVerify, buttonParams);
                                }

                                // The submit button is 51dp tall when there is no verify button
                                // and 40dp tall when there is one, always with a 60dp top margin.
                                // Its id btnSubmit is set so it can be found by id.
                                Button buttonSubmit = new Button(OSerDynamicDetail.this);
                                LinearLayout.LayoutParams layoutParams = createParams(buttonHeightPx);
                                buttonSubmit.setId(R.id.btnSubmit);
                                buttonSubmit.setBackgroundResource(R.drawable.buttonshape);
                                buttonSubmit.setText(R.string.btn_submit);
                                layoutParams.setMargins(0, dpToPx(60f, OSerDynamicDetail.this), 0, 0);
                                layoutParams.gravity = Gravity.CENTER;
                                buttonSubmit.setGravity(Gravity.CENTER);
                                if (Build.VERSION.SDK_INT >= 23)
                                    buttonSubmit.setTextColor(getResources().getColor(R.color.btn_text, null));
                                else
                                    buttonSubmit.setTextColor(getResources().getColor(R.color.btn_text));
                                // Checks the mandatory fields, then the SMS PIN if one is
                                // required, then the location, and finally sends the payment
                                // through TaskRequest.
                                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Spinner spinnerTmp;
                                        EditText text;
                                        String value;
                                        final StringBuilder sbvalue = new StringBuilder();
                                        ViewGroup vgviewContainer = (ViewGroup) findViewById(R.id.detail_container);
                                        for (int i = 0; i < fields.size(); i++) {
                                            if (fields.get(i).getFieldType().equalsIgnoreCase("master") || fields.get(i).getFieldType().equalsIgnoreCase("choice")) {
                                                spinnerTmp = (Spinner) vgviewContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());
                                                // The same placeholder rule as in verify applies: a
                                                // mandatory spinner at position 0 blocks submission.
                                                if (fields.get(i).isMandatory() && spinnerTmp.getSelectedItemPosition() == 0) {
                                                    BasePage.showErrorDialog(OSerDynamicDetail.this, "Select " + fields.get(i).getFieldName(), R.drawable.error);
                                                    return;
                                                } else {
                                                    sbvalue.append(fields.get(i).getFieldId()).append("|");
                                                    value = ((Entry) spinnerTmp.getSelectedItem()).getValue();
                                                    sbvalue.append(value).append("$");
                                                }

                                            } else {
                                                text = (EditText) vgviewContainer.findViewWithTag("txtField" + fields.get(i).getFieldId());
                                                // The same empty-text rule as in verify applies to
                                                // mandatory text boxes.
                                                if (fields.get(i).isMandatory() && text.getText().toString().length() <= 0) {
                                                    BasePage.showErrorDialog(OSerDynamicDetail.this, "Enter " + fields.get(i).getFieldName(), R.drawable.error);
                                                    return;
                                                } else {
                                                    sbvalue.append(fields.get(i).getFieldId()).append("|");
                                                    value = text.getText().toString();
                                                    sbvalue.append(value).append("$");
                                                }
                                            }
                                        }

                                        // The PIN is checked only after every field has passed. A
                                        // PIN that fails basePage's validation shows the pin error
                                        // and moves focus to the PIN box.
                                        if (SessionStore.isSmsPinRequired()) {
                                            EditText textField = (EditText) vgviewContainer.findViewWithTag("txtFieldSMSPin");
                                            String smspin = textField.getText().toString();

                                            if (!basePage.isValidPin(OSerDynamicDetail.this, smspin)) {
                                                BasePage.showErrorDialog(OSerDynamicDetail.this, BasePage.pinError, R.drawable.error);
                                                textField.requestFocus();
                                                return;
                                            }
                                        }

                                        // The payment is blocked only while all three location
                                        // strings are still empty, the same test that verify uses.
                                        if (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()) {
                                            BasePage.showErrorDialog(OSerDynamicDetail.this, "Location detail not found", R.drawable.error);
                                            return;
                                        }

                                        if (sbvalue.toString().length() > 0) {
                                            try {
                                                // The trailing '$' is removed, so the string passed
                                                // to TaskRequest has the form "11|abc$12|".
                                                String xmlrequest = sbvalue.toString().substring(0, sbvalue.length() - 1);
                                                if (BasePage.isNetworkAvailable(OSerDynamicDetail.this)) {

                                                    // TaskRequest receives the service id, the joined
                                                    // values and the three location strings, plus three
                                                    // empty trailing arguments. Its listener gets a
                                                    // result string, and "0" is treated as success.
                                                    TaskRequest taskreq = new TaskRequest(OSerDynamicDetail.this, new NewsListener() {
                                                        @Override
                                                        public void onResult(String result) {
                                                            // On success, every spinner goes back to its
                                                            // placeholder and every text box is cleared, so the
                                                            // form is ready for another payment.
                                                            if (result.equals("0")) {
                                                                Spinner spinnerTmp;
                                                                EditText textField;
                                                                for (int i = 0; i < fields.size(); i++) {
                                                                    if (fields.get(i).getFieldType().equalsIgnoreCase("master") || fields.get(i).getFieldType().equalsIgnoreCase("choice")) {
                                                                        spinnerTmp = (Spinner) vgviewContainer.findViewWithTag("spinner" + fields.get(i).getFieldId());
                                                                        spinnerTmp.setSelection(0);
                                                                    } else {
                                                                        textField = (EditText) vgviewContainer.findViewWithTag("txtField" + fields.get(i).getFieldId());
                                                                        textField.setText("");
                                                                    }
                                                                }
                                                                // The SMS PIN box exists only when a PIN is
                                                                // required, so it is cleared under the same
                                                                // condition that created it.
                                                                if (SessionStore.isSmsPinRequired()) {
                                                                    textField = (EditText) vgviewContainer.findViewWithTag("txtFieldSMSPin");
                                                                    textField.setText("");
                                                                }
                                                                // Both outcomes show whatever status message
                                                                // SessionStore holds; only the icon differs between
                                                                // success and error.
                                                                BasePage.showErrorDialog(OSerDynamicDetail.this, SessionStore.getStatusMessage(), R.drawable.success);
                                                            } else
                                                                BasePage.showErrorDialog(OSerDynamicDetail.this, SessionStore.getStatusMessage(), R.drawable.error);
                                                        }
                                                    }, serviceId,xmlrequest,longitude,latitude,accuracy,"","","");

                                                    // Starts the payment call under the UB_BillPayment
                                                    // action name.
                                                    taskreq.requestTask("UB_BillPayment");
                                                } else {
                                                    BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                com.crashlytics.android.Crashlytics.logException(e);
                                            }
                                        }
                                    }
                                });
                                buttonSubmit.setLayoutParams(layoutParams);
                                viewsContainer.addView(buttonSubmit, layoutParams);

                                // The finished form is attached in a single step, after every
                                // input and button has been added.
                                detailContainer.addView(viewsContainer);

                                // SUCCESSFUL REQUEST, DISMISS PROGRESS DIALOG
                                BasePage.dismissProgressDialog();

                                // Location uses high-accuracy requests every 5000 ms and falls
                                // back to the last known location after 3000 ms. The dialog texts
                                // are shown when permission is missing or location services are
                                // off.
                                locationDialog = new EasyLocationRequestBuilder()
                                        .setLocationSettingsDialogNegativeButtonText("Cancel")
                                        .setLocationSettingsDialogPositiveButtonText("Go")
                                        .setLocationSettingsDialogTitle(getString(R.string.open_location_settings))
                                        .setLocationSettingsDialogMessage(getString(R.string.location_services_off))
                                        .setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title))
                                        .setLocationPermissionDialogMessage("For The Transaction This permission Needed")
                                        .setFallBackToLastLocationTime(3000L)
                                        .setLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000L).setFastestInterval(5000L)).build();

                                // Location updates start only after the form exists, so the
                                // location strings stay empty until a fix arrives after this call.
                                requestLocationUpdates(locationDialog);

                            } catch (JSONException e) {
                                // JSON errors in the field-list reply dismiss the progress dialog
                                // and show a generic 581 message; no part of the form is attached.
                                BasePage.dismissProgressDialog();
                                e.printStackTrace();
                                BasePage.showErrorDialog(OSerDynamicDetail.this, "581  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                com.crashlytics.android.Crashlytics.logException(e);
                            } catch (Exception e) {
                                BasePage.dismissProgressDialog();
                                e.printStackTrace();
                                com.crashlytics.android.Crashlytics.logException(e);
                                BasePage.showErrorDialog(OSerDynamicDetail.this, "581  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // If the field-list request fails at network level, the progress
                            // dialog is dismissed and Volley's error text is shown; no form is
                            // built.
                            VolleyLog.d("581", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(OSerDynamicDetail.this, basePage.getVolleyErrorMessage(OSerDynamicDetail.this, "581", error), R.drawable.error);
                        }
                    }) {

                // Reads requestBody when the request is sent, which is the UB_GetFieldList
                // envelope built above.
                @Override
                public byte[] getBody() {
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // add the request object to the queue to be executed
            req1.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1));
            // Queued under ServiceField_Req, the tag that the success handler cancels by.
            AppController.getInstance().addToRequestQueueWithTag(req1, "ServiceField_Req");
        } catch (Exception e) {
            // Exceptions while building or queueing the field-list request are printed and
            // reported to Crashlytics; no dialog is shown to the user.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.norvalia.R.menu.menu_rt, menu);
        return true;
    }

    /**
     * Sign-out sends a local "drawer_menu" broadcast whose menu_name is the logout label, and
     * recharge status opens basePage's last-recharge view. Every item returns true, including
     * items not matched here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_signout) {
            intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (id == R.id.action_recharge_status) {
            basePage.showLastRecharge(OSerDynamicDetail.this);
        }
        return true;
    }

    /**
     * Each fix replaces all three static strings. Because they are static, a later instance of
     * this activity starts with the last values received.
     */
    @Override
    public void onLocationReceived(Location location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        accuracy = location.getAccuracy() + "";
    }

    /**
     * After the toast, location is requested again, so a denial brings the permission dialog back.
     */
    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        requestLocationUpdates(locationDialog);
    }

    /**
     * Only shows a toast; updates already requested keep running.
     */
    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    /**
     * Only shows a toast.
     */
    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    /**
     * After the toast, location is requested again, so the settings dialog built into
     * locationDialog is shown again.
     */
    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        requestLocationUpdates(locationDialog);
    }

    /**
     * One spinner option: key is the label the adapter shows, and value is what gets written into
     * the id|value string.
     */
    class Entry {
        String key;
        String value;

        String getKey() {
            return key;
        }

        void setKey(String key) {
            this.key = key;
        }

        String getValue() {
            return value;
        }

        void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * An ordered list of entries with insertion by position. ArrayList.add at an index greater
     * than the current size throws, which is why options are inserted at 1, 2, 3 and so on after
     * the placeholder at 0.
     */
    public class EntryList {
        private ArrayList<Entry> items;

        public EntryList() {
            items = new ArrayList<>();
        }

        public Entry getEntry(int position) {
            return items.get(position);
        }

        public ArrayList<Entry> getItems() {
            return items;
        }

        /**
         * Inserts at the given index and shifts later entries one place up.
         */
        public void addEntry(int position, Entry entry) {
            items.add(position, entry);
        }
    }

    /**
     * Shows each entry's key in the listview_raw layout, for both the closed spinner and its
     * dropdown.
     */
    public class EntryAdapter extends ArrayAdapter<Entry> {
        ArrayList<Entry> entries;
        int layoutId;

        /**
         * The list passed in is used only by bindView to look up labels. The adapter's own count
         * starts empty and grows through addAll.
         */
        public EntryAdapter(final Context context, final int layoutResourceId, final ArrayList<Entry> entries) {
            super(context, layoutResourceId);
            this.entries = entries;
            this.layoutId = layoutResourceId;
        }

        /**
         * Inflates a new row on every call, finds its desc TextView and sets it to the key of the
         * entry at that position in the shared list.
         */
        public View bindView(final int position, final View convertView, final ViewGroup parent) {
            View row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.label = (TextView) row.findViewById(R.id.desc);

            Entry item = entries.get(position);
            viewHolder.label.setText(item.getKey());
            return row;
        }

        /**
         * The dropdown rows use the same single-label row as the closed spinner.
         */
        @Override
        public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
            return bindView(position, convertView, parent);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            return bindView(position, convertView, parent);
        }

        class ViewHolder {
            TextView label;
        }

    }


}
