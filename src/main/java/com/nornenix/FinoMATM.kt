/*
 * Runs a cash withdrawal or balance enquiry through the SDK's MainTransactionActivity and reports
 * the outcome to the app's web service. A tap on the proceed button checks the radio choice and
 * the amount, then shows a confirm dialog. Confirming sends an FNMT request, and its reply
 * supplies the client id, keys, merchant id, reference and return URL, which are kept in fields.
 * Those fields build the AES-encrypted header and request extras that start the SDK activity with
 * request code 1. The SDK result comes back in onActivityResult, is posted as an FNMTU update, and
 * the reply to that update is shown in a dialog.
 */
package com.nornenix

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.finopaytech.finosdk.activity.MainTransactionActivity
import com.finopaytech.finosdk.encryption.AES_BC
import com.finopaytech.finosdk.helpers.Utils
import com.nornenix.model.AppState
import com.nornenix.network.JsonCallback
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

/**
 * The activity is its own click listener, and onCreate registers it only on the proceed button, so
 * onClick does not check which view was tapped.
 */
class FinoMATM : MainActivity(), View.OnClickListener {
    private lateinit var transactionTypeGroup: RadioGroup
    private lateinit var cashWithdrawButton: RadioButton
    private lateinit var balanceEnquiryButton: RadioButton
    private lateinit var proceedButton: Button
    private lateinit var amountField: EditText


    /**
     * Raw text of the amount field, read again on every click; it is sent as AMT in both web
     * requests and as Amount in the SDK request.
     */
    private var amount: String? = null
    private var remark: String? = null
    /**
     * These fields are filled only by handleActivationResponse from the FNMT reply and stay null
     * until then, so the request and header builders must not run before it.
     */
    private var clientRefId: String? = null
    private var authKey: String? = null
    private var merchantId: String? = null
    private var clientId: String? = null
    /**
     * Key for encrypting the header JSON in buildHeaderData.
     */
    private var heKey: String? = null
    /**
     * Key for encrypting the SDK request and for decrypting the ClientResponse that comes back.
     */
    private var reKey: String? = null
    private var returnUrl: String? = null

    /**
     * Changed only by the radio-group listener; its text appears in the confirm message and in the
     * TRNTYPE element of both requests.
     */
    private var transactionType = "Cash Withdrawal"
    /**
     * Holds 171 for cash withdrawal and 172 for balance enquiry; both the radio listener and
     * onClick set it, and it is sent as SERVICEID.
     */
    private var serviceId: String = ""
    /**
     * buildRequestData writes both: requestJson keeps the plain JSON that is later echoed as
     * REQPARA, and encryptedRequestData keeps the last encrypted form.
     */
    private var encryptedRequestData: String = ""
    private var requestJson: String = ""

    /**
     * The confirm dialog and the result dialog share one builder; each use sets title, icon,
     * message, both buttons and cancelability before show, so no setting carries over.
     */
    private lateinit var alertBuilder: AlertDialog.Builder

    /**
     * Escapes text for the hand-built XML requests, so A&B becomes A&amp;B; a null value becomes
     * the literal text null through Kotlin's nullable toString.
     */
    private fun xmlText(value: String?): String = TextUtils.htmlEncode(value.toString())

    /**
     * Needs the activation fields already set, because both builders read them; request code 1 is
     * the only code onActivityResult acts on.
     */
    private fun launchTransaction() {
        val intent = Intent(this, MainTransactionActivity::class.java)

        intent.putExtra("RequestData", buildRequestData())
        intent.putExtra("HeaderData", buildHeaderData())
        intent.putExtra("ReturnTime", 5)

        startActivityForResult(intent, 1)
    }

    /**
     * Serializes AuthKey and ClientId, encrypts the JSON with heKey, and passes the result through
     * Utils.replaceNewLine before it goes into one extra; a JSONException yields an empty string.
     */
    private fun buildHeaderData(): String {

        val headerJson = JSONObject()

        return try {
            headerJson.put("AuthKey", authKey)
            headerJson.put("ClientId", clientId)

            // Encode String
            Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(headerJson.toString(), heKey))
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Must run after setContentView and before any listener or handler touches these lateinit
     * views.
     */
    private fun bindViews() {
        transactionTypeGroup = findViewById(ViewIds.rg_trans_type)
        cashWithdrawButton = findViewById(ViewIds.rb_cw)
        balanceEnquiryButton = findViewById(ViewIds.rb_be)
        proceedButton = findViewById(ViewIds.npbtn_proceed)
        amountField = findViewById(ViewIds.npet_amount)
    }

    private fun handleTransactionResponse(code: Int, tag: String, response: JSONObject) {
        try {
            // getJSONObject throws if MRRESP is missing or is not an object, and the outer catch
            // turns that into the generic error dialog.
            val mrResp = response.getJSONObject("MRRESP")
            val statusCode = mrResp.getInt("STCODE")
            val stMsg = mrResp.get("STMSG")
            // When STMSG is an object it carries transaction details; any other STMSG value is
            // read as plain text for a message dialog.
            if (stMsg is JSONObject) {
                if (statusCode == 0) {
                    val responseInfo = mrResp.getJSONObject("STMSG")
                    val cardNo = responseInfo.getString("RCN")
                    val rrn = responseInfo.getString("RRN")
                    val availableAmount = responseInfo.getString("RAB")
                    val trDate = responseInfo.getString("TRDATE")
                    val transactionId = responseInfo.getString("TRID")
                    // Every getString here throws if its key is missing, which leads to the
                    // generic error dialog instead of this summary.
                    val transactionMessage = StringBuilder().apply {
                        append("Transaction Id: ")
                        append(transactionId)
                        append("\nTransaction Date : ")
                        append(trDate)
                        append("\nAvailable Amount : ")
                        append(availableAmount)
                        append("\nRRN No. : ")
                        append(rrn)
                        append("\nCard No. : ")
                        append(cardNo)
                        append("\nTransaction Msg : ")
                        append(responseInfo.getString("MSG"))
                    }.toString()

                    alertBuilder.setTitle(StringResources.app_name)
                    alertBuilder.setIcon(AppResourceIds.success)
                    alertBuilder.setMessage(transactionMessage)
                    // Both buttons only close the dialog.
                    alertBuilder.setPositiveButton("CONFIRM") { dialog, which -> dismissConfirm(dialog, which) }
                    alertBuilder.setNegativeButton("CANCEL") { dialog, which -> dismissCancel(dialog, which) }
                    alertBuilder.setCancelable(false)
                    alertBuilder.show()

                }
            } else {
                val errorMessage = mrResp.getString("STMSG")
                // Example: STCODE 0 with a text STMSG shows that text with the success icon, and
                // STCODE 5 shows it with the error icon.
                val iconResId = if (statusCode == 0) AppResourceIds.success else AppResourceIds.nperror
                showErrorDialog(this, errorMessage, iconResId)
                dismissPleaseWait()
            }

            // Also runs on the success paths, so the wait indicator is cleared whenever the try
            // block finishes without throwing.
            dismissPleaseWait()
        } catch (e: Exception) {
            // Reached on any parse failure, such as a non-numeric STCODE.
            dismissPleaseWait()
            e.printStackTrace()
            showErrorDialog(this, resources.getString(StringResources.nperror_occured), AppResourceIds.nperror)
        }
    }

    /**
     * On STCODE 0, STMSG must be an object with CLID, AKEY, MID, CRID, HEKEY, REKEY and CBURL; all
     * are stored before launchTransaction because the SDK extras are built from them.
     */
    private fun handleActivationResponse(response: JSONObject) {
        try {
            val mrResp = response.getJSONObject("MRRESP")
            val statusCode = mrResp.getInt("STCODE")
            if (statusCode == 0) {
                val stmsg = mrResp.getJSONObject("STMSG")
                clientId = stmsg.getString("CLID")
                authKey = stmsg.getString("AKEY")
                merchantId = stmsg.getString("MID")
                clientRefId = stmsg.getString("CRID")
                heKey = stmsg.getString("HEKEY")
                reKey = stmsg.getString("REKEY")
                returnUrl = stmsg.getString("CBURL")
                // The launch happens inside the try, so an exception while building or starting
                // the intent also shows the generic error.
                launchTransaction()
            } else {
                showErrorDialog(this, mrResp.getString("STMSG"), AppResourceIds.nperror)
                dismissPleaseWait()
            }
            dismissPleaseWait()
        } catch (e: Exception) {
            dismissPleaseWait()
            e.printStackTrace()
            showErrorDialog(this, resources.getString(StringResources.nperror_occured), AppResourceIds.nperror)
        }
    }

    // Build Request Data
    fun buildRequestData(): String {
        // JSONObject.put with a null value removes the key, so a field left null is absent from
        // the JSON rather than sent as null.
        val requestData = JSONObject()
        try {
            requestData.put("MerchantId", merchantId)
            requestData.put("RETURNURL", returnUrl)
            requestData.put("SERVICEID", serviceId)
            requestData.put("Version", "1000")
            requestData.put("Amount", amount)
            requestData.put("ClientRefID", clientRefId)

            Log.i("RequestData:", requestData.toString())
            // Stored before encryption, so the plain text is available for REQPARA even if the
            // encryption step throws.
            requestJson = requestData.toString()
            // Encode String
            val reqData = Utils.replaceNewLine(
                AES_BC.getInstance().encryptEncode(
                    requestData.toString(),
                    reKey
                )
            )
            // Set only when encryption succeeds; on an exception the method returns the value from
            // the previous call, or the initial empty value the first time.
            encryptedRequestData = reqData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // sent as RequestData to the Fino SDK transaction activity
        return encryptedRequestData
    }

    /**
     * Only RESULT_OK for request code 1 is handled, and every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // With data present, the extras are tried in a fixed order: ClientResponse, then
            // non-empty ErrorDtls, then DeviceConnectionDtls, then a fallback.
            if (dataIntent != null) {

                // Check is Client Response exist ?
                if (dataIntent.hasExtra("ClientResponse")) {
                    // Line breaks are normalized first, and the text is decrypted with reKey, the
                    // same key that encrypted the request.
                    val clientResponse = dataIntent.getStringExtra("ClientResponse")

                    // Decrypt
                    val clientResponseVal: String = AES_BC.getInstance()
                        .decryptDecode(Utils.replaceNewLine(clientResponse), reKey)
                    try {
                        // The decrypted text must parse as a JSON object, or the JSONException
                        // skips the update call; the raw text is then added under ClientResponse,
                        // so RESPARA also carries its own source string.
                        val responseInfos = JSONObject(clientResponseVal)

                        responseInfos.put("ClientResponse", clientResponseVal)

                        val msg_ResponseInformation = responseInfos.toString()

                        // Every text value goes through xmlText, while the integer result code
                        // needs no escaping; since only RESULT_OK reaches this point, RC is always
                        // -1.
                        callWebService("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amount)}</AMT><TRNTYPE>${xmlText(transactionType)}</TRNTYPE><CM>${xmlText(remark)}</CM><RESPARA>${xmlText(msg_ResponseInformation)}</RESPARA><REQPARA>${xmlText(requestJson)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                            "FNMATM_TransactionUpdate", "Otherservice.asmx", this@FinoMATM,
                            object : JsonCallback {
                                override fun onResponse(jsonObject: JSONObject) {
                                    super.onResponse(jsonObject)
                                    // The value -1 marks this client-response path, and the error
                                    // and fallback paths pass -2.
                                    forwardTransactionResponse(
                                        this@FinoMATM,
                                        -1,
                                        msg_ResponseInformation,
                                        jsonObject
                                    )
                                }
                            })
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (dataIntent.hasExtra("ErrorDtls") &&
                    !Objects.requireNonNull(dataIntent.getStringExtra("ErrorDtls")).equals("", ignoreCase = true)
                ) { // Check is Error Details exist ?
                    val errorDetails = dataIntent.getStringExtra("ErrorDtls")
                    try {
                        // The pipe is escaped because a bare | is regex alternation; for example,
                        // E01|Card read failed splits into E01 and Card read failed, and only E01
                        // is sent.
                        val arrErrorDetails = errorDetails!!.split("\\|".toRegex()).toTypedArray()
                        if (arrErrorDetails.size > 0) {
                            val errorCode = arrErrorDetails[0]
                            val msg_ErrorInformation = JSONObject()
                            msg_ErrorInformation.put("ErrorDtls", errorCode)

                            val msg_ErrorInformation1 = msg_ErrorInformation.toString()

                            callWebService("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amount)}</AMT><TRNTYPE>${xmlText(transactionType)}</TRNTYPE><CM>${xmlText(remark)}</CM><RESPARA>${xmlText(msg_ErrorInformation1)}</RESPARA><REQPARA>${xmlText(requestJson)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                                "FNMATM_TransactionUpdate", "Otherservice.asmx", this@FinoMATM,
                                object : JsonCallback {
                                    override fun onResponse(jsonObject: JSONObject) {
                                        super.onResponse(jsonObject)
                                        forwardTransactionResponse(
                                            this@FinoMATM,
                                            -2,
                                            msg_ErrorInformation1,
                                            jsonObject
                                        )
                                    }
                                })
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (dataIntent.hasExtra("DeviceConnectionDtls")) { //Check is Device Connection Status exist ?
                    val deviceInformation = dataIntent.getStringExtra("DeviceConnectionDtls")
                    if (!deviceInformation.equals("", ignoreCase = true)) {
                        try {
                            val splits = deviceInformation!!.split("\\|".toRegex()).toTypedArray()
                            // Needs at least two fields: Connected|200 shows Status : Connected
                            // and Details : 200, while a value with no pipe shows nothing.
                            if (splits.size > 1) {
                                val statusDescription = splits[0]
                                val statusCode = splits[1]
                                Utils.showOneBtnDialog(
                                    this, getString(StringResources.STR_INFO),
                                    "Status : $statusDescription" + "\nDetails : " + statusCode,
                                    false
                                )
                            }
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // Reached when the intent has none of the three extras; JSON errors here are
                    // caught and only printed.
                    try {
                        val responseInfos = JSONObject("Empty Data")
                        val msg_ResponseInformation = responseInfos.toString()
                        callWebService("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amount)}</AMT><TRNTYPE>${xmlText(transactionType)}</TRNTYPE><CM>${xmlText(remark)}</CM><RESPARA>${xmlText(msg_ResponseInformation)}</RESPARA><REQPARA>${xmlText(requestJson)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                            "FNMATM_TransactionUpdate", "Otherservice.asmx", this@FinoMATM,
                            object : JsonCallback {
                                override fun onResponse(jsonObject: JSONObject) {
                                    super.onResponse(jsonObject)
                                    forwardTransactionResponse(
                                        this@FinoMATM,
                                        -2,
                                        msg_ResponseInformation,
                                        jsonObject
                                    )
                                }
                            })
                    } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // The same fallback as above, used when the result carries no data intent.
                try {
                    val responseInfos = JSONObject("Empty Data")
                    val msg_ResponseInformation = responseInfos.toString()
                    callWebService("<WAREQ><REQTYPE>FNMTU</REQTYPE><AMT>${xmlText(amount)}</AMT><TRNTYPE>${xmlText(transactionType)}</TRNTYPE><CM>${xmlText(remark)}</CM><RESPARA>${xmlText(msg_ResponseInformation)}</RESPARA><REQPARA>${xmlText(requestJson)}</REQPARA><RC>$resultCode</RC><REFNO>${xmlText(clientRefId)}</REFNO></WAREQ>",
                        "FNMATM_TransactionUpdate", "Otherservice.asmx", this@FinoMATM,
                        object : JsonCallback {
                            override fun onResponse(jsonObject: JSONObject) {
                                super.onResponse(jsonObject)
                                forwardTransactionResponse(
                                    this@FinoMATM,
                                    -2,
                                    msg_ResponseInformation,
                                    jsonObject
                                )
                            }
                        })
                } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Back opens NPHomePage with backpage set to home and a slide transition; super is not called,
     * so this method does not finish the activity.
     */
    override fun onBackPressed() {
        val webPage = Intent(this, NPHomePage::class.java)
        webPage.putExtra("backpage", "home")
        startActivity(webPage)
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
    }

    override fun onClick(v: View) {
        // The amount is read before validation, so even a rejected click replaces the stored
        // value.
        amount = amountField.text.toString()

        // Example: with neither radio button checked, the selection error is shown and nothing
        // else runs.
        if (!cashWithdrawButton.isChecked && !balanceEnquiryButton.isChecked) {
            showErrorDialog(this, "Please select Transaction Type!", AppResourceIds.nperror)
            return
        }

        if (cashWithdrawButton.isChecked) {
            // Cash withdrawal rejects an empty field and the exact text 0; balance enquiry skips
            // these checks because the listener fills the field with 0.
            if (amountField.text.toString() == "") {
                showErrorDialog(
                    this,
                    resources.getString(StringResources.nppls_amt),
                    AppResourceIds.nperror
                )
                return
            } else if (amountField.text.toString() == "0") {
                showErrorDialog(
                    this,
                    resources.getString(StringResources.nppls_amt),
                    AppResourceIds.nperror
                )
                return
            }
        }

        // Sets serviceId again from the current radio state, so it matches the selection even if
        // the change listener never fired for the initial state.
        if (cashWithdrawButton.isChecked) {
            serviceId = "171"
        } else if (balanceEnquiryButton.isChecked) {
            serviceId = "172"
        }

        // Confirm AlertDialog Message
        var alertMessage = "Are you sure you want to " + transactionType + " ? \n"
        // Example: a cash withdrawal of 500 reads Are you sure you want to Cash Withdrawal ?, with
        // Amount : 500 on the next line.
        if (cashWithdrawButton.isChecked) {
            alertMessage += "Amount : $amount"
        }

        alertBuilder.setTitle(StringResources.app_name)
        alertBuilder.setIcon(AppResourceIds.ic_dialog_info)
        alertBuilder.setMessage(alertMessage)
        // Nothing is sent to the server until this button is pressed; it starts the FNMT request.
        alertBuilder.setPositiveButton("CONFIRM") { dialog, which ->
            onConfirmTransaction(this, dialog, which)
        }
        alertBuilder.setNegativeButton("CANCEL") { dialog, which -> dismissDialog2(dialog, which) }
        alertBuilder.setCancelable(false)
        alertBuilder.show()

    }


    // On Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews looks up its views.
        setContentView(LayoutIds.activity_fino_matm)
        val colorCode = AppState.getColour()

        // parseColor throws IllegalArgumentException for an unparseable colour string, and the !!
        // below throws if the theme provides no action bar.
        val parsedColor = Color.parseColor(colorCode)
        val colorDrawable = ColorDrawable(parsedColor)

        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        // The builder and views are created before the listeners that use them are attached.
        alertBuilder = AlertDialog.Builder(this)
        bindViews()
        transactionTypeGroup.setOnCheckedChangeListener { group, checkedId ->
            onTransactionTypeChanged(
                this,
                group,
                checkedId
            )
        }
        proceedButton.setOnClickListener(this)
    }

    companion object {
        /**
         * Lets the FNMT callback reach the private activation handler on the given activity.
         */
        @JvmStatic
        fun forwardActivationResponse(activity: FinoMATM, obj_Response: JSONObject) {
            activity.handleActivationResponse(obj_Response)
        }

        /**
         * Lets the FNMTU callbacks reach the private transaction handler, passing the path code
         * and the JSON that was sent as RESPARA.
         */
        @JvmStatic
        fun forwardTransactionResponse(
            activity: FinoMATM,
            code: Int,
            msg_ResponseInformation: String,
            jsonObject: JSONObject
        ) {
            activity.handleTransactionResponse(code,msg_ResponseInformation,jsonObject)
        }

        /**
         * Builds the FNMT request from the amount, type and remark chosen in onClick, and routes
         * its reply to handleActivationResponse, which then starts the SDK.
         */
        private fun onConfirmTransaction(
            activity: FinoMATM,
            dialog: DialogInterface,
            which: Int
        ) {
            activity.callWebService(
                "<WAREQ><REQTYPE>FNMT</REQTYPE><AMT>" + activity.xmlText(activity.amount) + "</AMT><TRNTYPE>" + activity.xmlText(activity.transactionType) + "</TRNTYPE><CM>" + activity.xmlText(activity.remark) + "</CM></WAREQ>",
                "FNMATM_Transaction",
                "Otherservice.asmx",
                activity,
                object : JsonCallback {
                    override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        forwardActivationResponse(activity, jsonObject)
                    }
                }
            )
        }



        /**
         * Cash withdrawal clears and enables the amount field; balance enquiry writes 0 and
         * disables it; any other id, such as -1 after a clear, changes nothing.
         */
        private fun onTransactionTypeChanged(
            activity: FinoMATM,
            group: RadioGroup,
            checkedId: Int
        ) {
            when (checkedId) {
                ViewIds.rb_cw -> {
                    activity.amountField.isClickable = true
                    activity.amountField.hint = "Amount"

                    activity.transactionType = "Cash Withdrawal"
                    activity.amountField.setText("")
                    activity.amountField.isEnabled = true
                    activity.serviceId = "171"
                }

                ViewIds.rb_be -> {


                    activity.transactionType = "Balance Enquiry"
                    activity.amountField.setText("0")

                    activity.amountField.isClickable = false
                    activity.amountField.isEnabled = false

                    activity.serviceId = "172"
                }
            }
        }

        /**
         * This helper and the two below it only close the dialog they receive.
         */
        private fun dismissDialog2(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }

        private fun dismissConfirm(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }

        private fun dismissCancel(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }
    }
}
