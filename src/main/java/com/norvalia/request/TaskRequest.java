/*
 * Sends one of many account and transaction actions, chosen by a task name, to the service.asmx
 * endpoint and reports only the returned status code to a NewsListener. Each constructor fills a
 * different group of static input fields. requestTask stores the task name, creates a BasePage and
 * shows a progress dialog. sendRequest then maps the name to a MrRequestBuilder call, wraps the
 * result in a SOAP envelope keyed by the task name and queues a single-attempt Volley POST tagged
 * "TaskCmn_Req". The response handler stores STCODE and STMSG in SessionStore and then calls the
 * listener. Because the inputs are static, values set by one instance stay visible to the next.
 */
package com.norvalia.request;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.R;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class TaskRequest {

    BasePage basePage;
    private Context context;

    private static String responseText;
    private static String statusCode;
    private static String statusMessage;
    private static String requestXml;

    private static String requestPayload;

    /**
     * The inputs are static. A constructor overwrites only the fields it takes, and the rest keep
     * whatever an earlier instance stored, so the task name must match the constructor used. For
     * example, ChangePassword reads reference and pin, which the four-argument constructor sets.
     */
    private static String reference;
    private static String pin;
    private static String remarks;
    private static String accountNo;
    private static String bankName;
    private static String branchName;
    private static String customerName;
    private static String emailId;
    private static String firstName;
    private static String fromCity;
    private static String ifscCode;
    private static String journeyDate;
    private static String lastName;
    private static String phoneNumber;
    private static String requestCode;
    private static String taskName;
    private static String toCity;
    private static String amountValue;
    private static String serviceCode;
    private static String cityCode;
    NewsListener listener;

    /**
     * For tasks that read only reference and pin, such as ChangeSMSPin, PGTransactionFail and
     * EKO_TransactionRefund. DeleteVoucherEntry, HRTC_ConfirmBook, HRTC_TicketStatus and
     * EKO_TransactionInquiry read reference alone.
     */
    public TaskRequest(Context mContext, NewsListener mListener, String mRef, String mPin) {
        this.context = mContext;
        this.reference = mRef;
        this.pin = mPin;
        this.listener =mListener;
    }

    /**
     * Fills the customer and bank fields read by EditMyProfile and ECOM_ProductBuy, the only tasks
     * that read ifscCode. MemberVoucherEntry, OfflineBillPay, TopupRequestAction and
     * UB_BillPayment read subsets of these fields.
     */
    public TaskRequest(Context mContext, NewsListener mListener, String mCustomerName, String mPhoneNumber, String mEmailId, String mRequestCode,
                       String mRemarks, String bankName, String mBranchName, String mIFSCCode) {
        this.context = mContext;
        this.listener =mListener;
        this.customerName = mCustomerName;
        this.phoneNumber = mPhoneNumber;
        this.emailId = mEmailId;
        this.requestCode = mRequestCode;
        this.remarks = mRemarks;
        this.bankName = bankName;
        this.branchName = mBranchName;
        this.ifscCode = mIFSCCode;
    }

    /**
     * Fills the fields read by MemberRegistration, TopupRequest and DA_TransactionRequest. Only
     * this constructor sets fromCity, toCity, journeyDate, firstName, lastName, cityCode,
     * serviceCode, amountValue and accountNo, and MemberRegistration reads all of them except
     * amountValue.
     */
    public TaskRequest(Context mContext, NewsListener mListener, String pFrom, String pTo, String pDate, String pFirst,
                       String pLast, String pCity, String pCustomerName, String pEmail, String pPhone,
                       String pService, String pAmount, String pAccountNo, String pRequestCode, String pRemarks) {
        this.context = mContext;
        this.listener =mListener;
        this.fromCity = pFrom;
        this.toCity = pTo;
        this.journeyDate = pDate;
        this.firstName = pFirst;
        this.lastName = pLast;
        this.cityCode = pCity;
        this.customerName = pCustomerName;
        this.emailId = pEmail;
        this.phoneNumber = pPhone;
        this.serviceCode = pService;
        this.amountValue = pAmount;
        this.accountNo = pAccountNo;
        this.requestCode = pRequestCode;
        this.remarks = pRemarks;
    }

    protected void sendRequest() {
        // taskName must be non-null here: a switch on a null String throws NullPointerException,
        // and this switch sits outside the try, so the exception reaches the caller of
        // requestTask. A name with no case leaves requestPayload as it was.
        switch (taskName) {
            case "ChangePassword":
                requestPayload = MrRequestBuilder.buildChangePasswordRequest(reference, pin);
                break;
            case "ChangeSMSPin":
                requestPayload = MrRequestBuilder.buildChangePinRequest(reference, pin);
                break;
            case "MemberRegistration":
                requestPayload = MrRequestBuilder.buildMemberRegistrationRequest(fromCity, toCity, journeyDate, firstName, lastName
                        , cityCode, customerName, emailId, phoneNumber, serviceCode, accountNo, requestCode);
                break;
            case "ComplaintRegister":
                requestPayload = MrRequestBuilder.buildComplaintDetailRequest(reference, pin);
                break;
            case "ChangeMobileNo":
                requestPayload = MrRequestBuilder.buildChangeMobileRequest(reference, pin);
                break;
            case "EditMyProfile":
                requestPayload = MrRequestBuilder.buildEmployeeRequest(customerName, phoneNumber, emailId, requestCode, remarks, bankName, branchName, ifscCode);
                break;
            case "MemberVoucherEntry":
                requestPayload = MrRequestBuilder.buildVoucherEntryRequest(customerName, phoneNumber, emailId, requestCode, remarks, bankName);
                break;
            case "DeleteVoucherEntry":
                requestPayload = MrRequestBuilder.buildVoucherEnquiryRequest(reference);
                break;
            case "OfflineBillPay":
                requestPayload = MrRequestBuilder.buildOnlineBillPaymentRequest(customerName, phoneNumber, emailId, requestCode, remarks, bankName, branchName);
                break;
            case "TopupRequest":
                requestPayload = MrRequestBuilder.buildPaymentRequest(fromCity, toCity, journeyDate, firstName, lastName
                        , cityCode, customerName, emailId, phoneNumber, serviceCode, amountValue);
                break;
            case "PGTransactionFail":
                requestPayload = MrRequestBuilder.buildPgtfRequest(reference, pin);
                break;
            case "HRTC_ConfirmBook":
                requestPayload = MrRequestBuilder.buildHcbkRequest(reference);
                break;
            case "HRTC_SeatBlockTimeOut":
                requestPayload = MrRequestBuilder.buildHsbtoRequest(reference, pin);
                break;
            case "HRTC_TicketStatus":
                requestPayload = MrRequestBuilder.buildBookingRequest("HCBK", reference);
                break;
            case "HRTC_TicketCancel":
                requestPayload = MrRequestBuilder.buildHtclRequest(reference, pin);
                break;
            case "TopupRequestAction":
                requestPayload = MrRequestBuilder.buildTransferRequest(customerName, phoneNumber, emailId, requestCode, remarks);
                break;
            case "DA_TransactionRequest":
                requestPayload = MrRequestBuilder.buildCustomerRequest(fromCity, toCity, journeyDate, firstName, lastName, cityCode,
                        customerName, emailId, phoneNumber, serviceCode, amountValue, accountNo, requestCode, remarks);
                break;
            case "EKO_TransactionRefund":
                requestPayload = MrRequestBuilder.buildOtpRequest("ETREF", reference, pin);
                break;
            case "EKO_TransactionInquiry":
                requestPayload = MrRequestBuilder.buildTidRequest("ETINQ", reference);
                break;
            case "EKO_RecipientHVTEnroll":
                requestPayload = MrRequestBuilder.buildRnoRequest("ERHVTE", reference, pin);
                break;
            case "ECOM_ProductBuy":
                requestPayload = MrRequestBuilder.buildEcpBuyRequest(customerName, phoneNumber, emailId, requestCode, remarks, bankName, branchName, ifscCode);
                break;
            case "GetClickToCallCounter":
                // GetClickToCallCounter and ClickToCallRequest read no input fields, so any
                // constructor serves for them.
                requestPayload = MrRequestBuilder.buildActionRequest("GCTCC");
                break;
            case "ClickToCallRequest":
                requestPayload = MrRequestBuilder.buildActionRequest("CTCR");
                break;
            case "UB_BillPayment":
            requestPayload = MrRequestBuilder.buildDataRequest("UBBP", customerName, phoneNumber, emailId, requestCode, remarks);
                break;
            default:
                break;
        }

        // The task name is the envelope's second argument, where the other request classes pass a
        // key or a mobile number.
        requestXml = basePage.buildSoapEnvelope(requestPayload, taskName);
        // Copied into a final local so the anonymous request sends this body even if another call
        // rewrites the static requestXml before Volley asks for it.
        final String requestBody = requestXml;

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            // The retry count of 0 below means the POST is sent once, with AppState.requestTimeout
            // as its only timeout.
            Request<String> req = new StringRequest(Request.Method.POST, url,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("821", response);
                            // Cancels any other request still queued under the same tag, so it
                            // delivers no second response.
                            AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");
                            responseText = response;

                            // A null or empty response closes nothing and calls no listener, so
                            // the progress dialog shown by requestTask stays open.
                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Uses the same extraction as the other requests, from the
                                    // first '{' to the last '}'. A response with no brace throws
                                    // and lands in the catch.
                                    String jsonText = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(jsonText);
                                    Log.d("jsonObject asynctask2", jsonObject + "");
                                    JSONObject ST = jsonObject.getJSONObject("MRRESP");
                                    statusCode = ST.getString("STCODE");
                                    // STMSG is read as a string and saved with STCODE in
                                    // SessionStore before the listener runs, so the listener can
                                    // read both from there.
                                    statusMessage = ST.getString("STMSG");
                                    SessionStore.setStatusMessage(statusMessage);
                                    SessionStore.setStatusCode(statusCode);
                                    // The success path closes the progress dialog before calling
                                    // back, and the listener receives only the code.
                                    BasePage.dismissProgressDialog();
                                    listener.onResult(statusCode);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    // Any parse or lookup failure, including a missing MRRESP,
                                    // STCODE or STMSG, closes the dialog and shows code 821.
                                    BasePage.showErrorDialog(context, "821" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            }

                        }
                    },
                    new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("821", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // The message comes from BasePage.getVolleyErrorMessage for code 821.
                            BasePage.showErrorDialog(context, basePage.getVolleyErrorMessage(context, "821", error), R.drawable.error);

                        }
                    }) {

                @Override
                public byte[] getBody() {
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            //Retry Policy
            req.setRetryPolicy(new DefaultRetryPolicy(
                    AppState.requestTimeout,
                    0,
                    1f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueueWithTag(req, "TaskCmn_Req");

        } catch (Exception ex) {
            // Failures while building or queueing the request are only logged. The progress dialog
            // opened by requestTask stays open.
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);

        }

    }

    /**
     * taskName and basePage must be set before sendRequest, which reads both, and the constructor
     * that filled the static inputs must suit this task.
     */
    public void requestTask(String mTaskName) {
        this.taskName = mTaskName;
        basePage = new BasePage();
        BasePage.showProgressDialog(context);
        sendRequest();
    }


}
