/*
 * Drives a fingerprint-authenticated banking form. The user enters an ID and a 10-character mobile
 * number, then picks a capture device, a bank and an action (cash withdraw, balance enquiry or
 * mini statement), and the activity calls an external RD service app through
 * startActivityForResult. An INFO round trip first reveals the transaction section. Later INFO
 * results launch a CAPTURE round trip whose PID_DATA is confirmed in a dialog, Base64-packed and
 * posted by submitAepsRequest. The reply drives dialogs, an optional record lookup and an HTML
 * receipt printed from an off-screen WebView. Shared form state lives in the mutable fields, which
 * the result dialogs reset together.
 */
package com.nornenix

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox

import com.androidnetworking.common.Priority
import com.androidnetworking.interfaces.StringRequestListener
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog

import com.nornenix.adapter.BillerSearchAdapter
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.model.AppState
import com.nornenix.model.BillerItem
import com.nornenix.network.JsonCallback

import org.json.JSONArray
import org.json.JSONObject

class NPAeps : MainActivity() {
    /**
     * Whole-number amount sent as AMT. The confirm handler copies it from amountEditText, the
     * confirmation dialog shows it only for cash withdraw, and every reset sets it back to 0.
     */
    var amount = 0
    /**
     * IIN of the chosen bank, sent as BIN and set from the picked BillerItem.value. Resets store
     * 0, and the cash-withdraw check treats 0 as no bank. The starting value alone does not pass
     * that check, because bankName also starts empty and the check fails on either.
     */
    var bankIin: Long = 608112
    /**
     * Assigned in onCreate before any listener can fire; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amountEditText: EditText
    /**
     * Replaced by each showPleaseWait call and read by dismissPleaseWait. A dismiss that runs
     * before the first show throws, and only the newest dialog can be reached through this field.
     */
    lateinit var pleaseWaitDialog: ProgressDialog
    /**
     * Method code for the request. selectTxnType sets "2", "3" or "4" for positions 0, 1 and 2,
     * and resets go back to "2". The value "4" also makes submitAepsRequest treat an HTML Success
     * reply as a printable receipt.
     */
    var txnType: String =""
    /**
     * Package that the INFO and CAPTURE intents are aimed at, looked up from the device spinner's
     * label. It stays empty until a device other than position 0 is picked.
     */
    var rdServicePackage: String = ""
    var bankName: String = ""
    /**
     * Holds PID_DATA from the capture app. handlePidData HTML-escapes it in place before it is
     * sent as RDCI, and resets clear it.
     */
    var pidData: String = ""
    /**
     * Stays null until fetchBankList gets a non-empty array; the bank item-click listener
     * dereferences it with !!.
     */
    var bankAdapter: BillerSearchAdapter? = null
    /**
     * Filled by fetchBankList and never cleared here. A non-empty list is required before the
     * add-money button starts a device check, and before handleRdServiceInfo reveals the
     * transaction section.
     */
    val banks = ArrayList<BillerItem>()
    /**
     * Request codes that onActivityResult uses to route INFO results to handleRdServiceInfo and
     * CAPTURE results to handlePidData.
     */
    private val fingerprintInfoRequest = 7006
    private val fingerprintCaptureRequest = 7000
    /**
     * While true, a good INFO result only reveals the transaction section and then flips this to
     * false; the next good INFO result starts fingerprint capture instead. Each reset sets it back
     * to true, so a new transaction again needs two INFO round trips.
     */
    var firstRdCheck: Boolean = true
    /**
     * Positions in the sp_trntype list once "All Type" has been removed in onCreate.
     * selectTxnType, handlePidData, handleRdServiceInfo and the confirm handler all compare
     * spinner positions against these.
     */
    private var cashWithdrawIndex = 0
    private var balanceIndex = 1
    private var miniStatementIndex = 2
    /**
     * Backs the device spinner; position 0 counts as no device selected in both button handlers.
     */
    private var serviceTypes:ArrayList<String> = ArrayList()
    /**
     * Cleared when a receipt page finishes loading and is handed to printing.
     */
    private var pendingPrintView: WebView? = null



    /**
     * Looks up one transaction by ID through the parent's callWebService and passes the JSON reply
     * to parseTxnStatus, which builds and prints the receipt. Called from the success dialog's yes
     * button when the reply carried a TrnID.
     */
    private fun fetchTrnRecord(trnId: String) {
        callWebService(
            "<REQTYPE>NPWAAEPSTRD</REQTYPE><TID>$trnId</TID>",
            "NPWA_AEPSTrnRecData",
            "AppService.asmx",
            this,
            object : JsonCallback {
                override fun onResponse(jsonObject: JSONObject) {
                    super.onResponse(jsonObject)
                    parseTxnStatus(jsonObject)
                }
            })
    }

    /**
     * Wraps an HTML fragment returned by the server in a full page with the same style rules as
     * showReceipt, and prints it once loaded. The fragment is inserted as markup, not escaped, so
     * it must already be HTML. submitAepsRequest passes it only when the Success text starts with
     * "<".
     */
    private fun renderHtmlReceipt(receiptBody: String) {
        val webView = WebView(this)

        webView.webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // Returning false keeps any navigation inside this WebView rather than handing
                    // the URL to another app.
                    return false
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    // Printing is started from onPageFinished so the print adapter is built from
                    // the loaded page rather than an empty one.
                    printWebView(view)
                    pendingPrintView = null
                }
            }

        // The receiptBody lands between the body tags; everything around it is fixed styling.
        val htmlContent =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                    "<head><title></title><style type=\"text/css\">\n" +
                    " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n" +
                    ".auto-style2 { text-align: justify; }\n" +
                    ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                    "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                    "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n" +
                    ".newStyle2 {\nborder-collapse: collapse;\n }\n</style>" +
                    "<script type=\"text/javascript\"></script>\n" +
                    "</head>\n<body onload=\"gotoHtml()\">\n" +
                    receiptBody +
                    "</body>\n" +
                    "</html>"

        // Loaded as in-memory data with no base URL or history entry. The WebView is never
        // attached to a layout; it exists only to render the page for printing.
        webView.loadDataWithBaseURL(
            null,
            htmlContent,
            "text/HTML",
            "UTF-8",
            null
        )
    }

    /**
     * PrintManager exists from API 19 and createPrintDocumentAdapter from API 21. On API 19–20 the
     * adapter is null and nothing is printed.
     */
    private fun printWebView(webView: WebView) {

        val printManager: PrintManager?

        if (Build.VERSION.SDK_INT >= 19) {
            printManager =
                getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else {
            printManager = null
        }

        val printAdapter =
            if (Build.VERSION.SDK_INT >= 21)
                webView.createPrintDocumentAdapter("Document")
            else
                null

        if (Build.VERSION.SDK_INT >= 19 && printAdapter != null) {
            // Opens the system print dialog with default attributes under the job name "Document".
            // The !! holds here because printManager is assigned whenever the SDK level is 19 or
            // higher, which this branch requires.
            printManager!!.print(
                "Document",
                printAdapter!!,
                PrintAttributes.Builder().build()
            )
        }
    }

    /**
     * Renders the fields of one transaction record into a fixed receipt table and prints it
     * through the same load-then-print WebView flow as renderHtmlReceipt. Each value is placed
     * into its cell as raw markup, so characters such as "<" in server text are read as HTML.
     */
    private fun showReceipt(
        member: String,
        transactionId: String,
        transactionType: String,
        transactionDate: String,
        bankNameText: String,
        customerNo: String,
        aadhaarNo: String,
        bankRefNo: String,
        status: String,
        amountText: String,
        feeText: String,
        totalText: String,
        availableBalance: String
    ) {

        val webView = WebView(this)

        webView.webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    return false
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    printWebView(view)
                    pendingPrintView = null
                }
            }

        // Rows follow the labels in order: Member, Transaction ID, Transaction Type, Transaction
        // Date, Bank Name, Customer No, Aadhaar No, Bank Ref No, Available Balance, Status,
        // Amount, Customer Convenience Fees and Total amount. A rule line follows each row. The
        // logo is loaded from the app's assets folder.
        val html =
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                    "<head><title>AEPS</title><style type=\"text/css\">" +
                    "body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                    ".auto-style2 {text-align: justify;}" +
                    ".auto-style4 {text-align: right;height: 2px;margin-top: 0px;}" +
                    "tr {border-bottom: 1px solid black;border-collapse: collapse;}" +
                    "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}" +
                    ".newStyle2 {border-collapse: collapse;}</style></head>" +
                    "<body >" +
                    "<table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\">" +
                    "<tr><td style=\"border-bottom: none\"><table >" +
                    "<tr><td class=\"auto-style2\">&nbsp;</td>" +
                    "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                    "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" />" +
                    "</td></tr></table></td></tr>" +
                    "<tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                    "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">$member</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">$transactionId</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTrnType\">$transactionType</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">$transactionDate</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">$bankNameText</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td>" +
                    "<td class=\"auto-style2\">:</td ><td id=\"txtMobileNo\" colspan=\"1\">$customerNo</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">$aadhaarNo</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$bankRefNo</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$availableBalance</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtStatus\">$status</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtAmount\">$amountText</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtSCharge\">$feeText</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td>" +
                    "<td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">$totalText</td></tr>" +
                    "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                    "</table></td></tr>" +
                    "<tr><td style=\"text-align: center\" id=\"txtFooter\">" +
                    "<font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font>" +
                    "</td></tr></table></body></html>"

        webView.loadDataWithBaseURL(
            null,
            html,
            "text/HTML",
            "UTF-8",
            null
        )
    }

    /**
     * Turns a transaction-record reply into a receipt or an error dialog. STCODE 0 with an object
     * STMSG produces the receipt; STCODE 0 with a text STMSG, or any other STCODE, shows STMSG as
     * an error. A missing key, a non-numeric AMT or CCF, or a missing STCODE throws and is only
     * logged, so the user then sees nothing.
     */
    private fun parseTxnStatus(response: JSONObject) {

        try {

            // ✅ SUCCESS
            if (response.getInt("STCODE") == 0) {

                // STMSG carries either the record object or a plain message, so its type decides
                // which branch runs.
                if (response.get("STMSG") is JSONObject) {

                    val stmsg = response.getJSONObject("STMSG")

                    // Both are parsed as doubles only to compute the total. For example, AMT "100"
                    // and CCF "5.5" give 105.5, shown as "105.5", while AMT "100" and CCF "0" give
                    // "100.0", because Double.toString keeps one decimal.
                    val amt = stmsg.getString("AMT").toDouble()
                    val ccf = stmsg.getString("CCF").toDouble()

                    val totalAmount = amt + ccf

                    val member = stmsg.getString("FRNM").trim()

                    // Transaction and reference numbers share one cell; e.g. TRNID "123 " and ARNO
                    // " 456" become "123 | 456".
                    val transactionId =
                        stmsg.getString("TRNID").trim() +
                                " | " + stmsg.getString("ARNO").trim()

                    val transactionType = stmsg.getString("TRNTYP").trim()

                    val dt = stmsg.getString("TRNDATE").trim()

                    val bankName = stmsg.getString("BKNM").trim()

                    val customerNo = stmsg.getString("CMOBNO").trim()

                    val aadhaarNo = stmsg.getString("UIDVID").trim()

                    val bankRefNo = stmsg.getString("BRNO").trim()

                    val status = stmsg.getString("STATUS").trim()

                    // Amount and fee cells show the server's trimmed text, whereas the total comes
                    // from the parsed doubles, so "100" may sit above a total of "105.5".
                    val amount = stmsg.getString("AMT").trim()

                    val sCharge = stmsg.getString("CCF").trim()

                    val totalAmt = totalAmount.toString()

                    val availableBalance = stmsg.getString("ABL").trim()

                    showReceipt(
                        member,
                        transactionId,
                        transactionType,
                        dt,
                        bankName,
                        customerNo,
                        aadhaarNo,
                        bankRefNo,
                        status,
                        amount,
                        sCharge,
                        totalAmt,
                        availableBalance
                    )

                } else {

                    // A success code with a text STMSG still reaches the user as an error dialog.
                    showErrorDialog(
                        this,
                        response.getString("STMSG"),
                        AppResourceIds.nperror
                    )
                }

            } else {

                showErrorDialog(
                    this,
                    response.getString("STMSG"),
                    AppResourceIds.nperror
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Handles the capture app's result. An empty PID_DATA shows an error and stops. Otherwise a
     * confirmation dialog summarises the action, the bank and (for cash withdraw) the amount, and
     * its OK button builds the request JSON and hands it to submitAepsRequest. A result with no
     * extras ends the call without any message.
     */
    private fun handlePidData(dataIntent: Intent){
        val bundle = dataIntent.extras
        if(bundle!=null){
            pidData = bundle.getString("PID_DATA", "")
            // getString with a default of "" returns "" when the key is absent or null, so a
            // missing capture lands in this error too and no request is sent.
            if (pidData == "" || pidData.isEmpty()) {
                showErrorDialog(
                    this,
                    "Empty data capture , please try again",
                    AppResourceIds.nperror
                )
            } else {
                // The text uses the on-screen action label and the stored bankName, so it reflects
                // what the user chose before the device check, not anything returned by the
                // device.
                val message = StringBuilder()
                try {
                    message.append(
                        "Please Confirm Transaction" +
                                " \n                Type : ${findViewById<TextView>(R.id.txnaction).text}" +
                                "\n                Bank : ${this.bankName}" +
                                "\n                 "
                    )
                    // The amount appears only for cash withdraw; e.g. an amount of 500 adds
                    // "Amount : 500" to the message.
                    if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashWithdrawIndex) {
                        message.append("Amount : ${this.amount}")
                    }
                } catch (ex: NullPointerException) {
                    // If a view lookup fails the user sees an error, but execution still reaches
                    // the confirmation dialog with whatever text was built so far.
                    ex.printStackTrace()
                    showErrorDialog(
                        this,
                        resources.getString(R.string.nperror_occured),
                        AppResourceIds.nperror
                    )
                }
                // Escaping turns characters such as <, >, & and quotes into entities, so the XML
                // capture travels as escaped text in RDCI. The trim at send time runs on this
                // escaped string.
                pidData = TextUtils.htmlEncode(pidData)

                AwesomeInfoDialog(this)
                    .setTitle(AppState.appName)
                    .setMessage(message.toString())
                    .setColoredCircle(Colors.dialogInfoBackgroundColor)
                    .setDialogIconAndColor(AppResourceIds.ic_dialog_info, Colors.white)
                    .setCancelable(true)
                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                    .setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
                    .setPositiveButtonTextColor(Colors.white)
                    .setPositiveButtonClick{
                        // Runs only when the user accepts. The payload combines session values
                        // from AppState, the Method code, the npet_uid and npet_mobile fields,
                        // bank IIN and name, the amount, the location and the escaped capture. The
                        // amount is included whatever the action.
                        val requestData: JSONObject = JSONObject()
                        try {
                            requestData.put("SSNID", AppState.sessionId)
                            requestData.put("ASKEY", AppState.accessKey)
                            requestData.put("Method", txnType)
                            requestData.put(
                                "UID",
                                findViewById<EditText>(R.id.npet_uid).text
                            )
                            requestData.put(
                                "CNO",
                                findViewById<EditText>(R.id.npet_mobile).text
                            )
                            requestData.put("BIN", bankIin)
                            requestData.put("BNM", bankName)
                            requestData.put("AMT", amount)
                            requestData.put("TMD", "31")
                            requestData.put(
                                "LAT",
                                AppState.latitude
                            )
                            requestData.put(
                                "LNG",
                                AppState.longitude
                            )
                            requestData.put(
                                "RDCI",
                                this@NPAeps.pidData.trim()
                            )
                        } catch (ex: java.lang.Exception) {
                            // A failing put is only logged; the partly filled object is still
                            // encoded and sent.
                            ex.printStackTrace()
                        }
                        // The encoded JSON becomes the CData form field, while reqBody repeats the
                        // same txnType as Method in the query string.
                        val rqstString = encodeBase64(requestData.toString())
                        val reqBody = "&Method=$txnType"

                        submitAepsRequest(
                            reqBody,
                            rqstString
                        )
                    }
                    .show()
            }
        }
    }

    /**
     * Loads the bank list. reqBody is appended as the query string and rqstString is posted as the
     * JSON body; onCreate sends an empty string. A reply starting with "[" is read as an array of
     * objects with IIN and BankName, appended to banks and bound to the bank field's adapter. Any
     * other reply is shown as error text.
     */
    private fun fetchBankList(reqBody: String, rqstString: String) {
        showPleaseWait(this@NPAeps)
        AndroidNetworking
            .post("https://api.paygateway.example/NPWAPI/AEPS1Service.ashx?$reqBody")
            .setPriority(Priority.MEDIUM)
            .addApplicationJsonBody(rqstString as Any)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    // Detection is by first character only, so a reply with leading whitespace
                    // goes to the error dialog.
                    if (response.startsWith("[")) {
                        val jsonArray = JSONArray(response)
                        val count = jsonArray.length()

                        for (i in 0 until count) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val bankItem = BillerItem()
                            // Each entry's IIN becomes the item value later sent as BIN, and
                            // BankName becomes its visible text.
                            bankItem.value = jsonObject.getLong("IIN")
                            bankItem.description = jsonObject.getString("BankName")
                            this@NPAeps.banks.add(bankItem)
                        }
                        // An empty array leaves bankAdapter null and shows no message; the
                        // add-money button then reports the missing list.
                        if (this@NPAeps.banks.size > 0) {
                            this@NPAeps.bankAdapter = BillerSearchAdapter(
                                this@NPAeps,
                                R.layout.np_listview_raw,
                                this@NPAeps.banks
                            )
                            findViewById<AutoCompleteTextView>(R.id.bankList)
                                .setAdapter(this@NPAeps.bankAdapter)
                        }
                    } else {
                        showErrorDialog(
                            this@NPAeps,
                            response,
                            AppResourceIds.nperror
                        )
                    }
                    // The wait dialog is closed after either branch so the screen is usable again.
                    dismissPleaseWait()
                }

                // Transport errors close the wait dialog and then show the library's error text.
                override fun onError(anError: ANError) {
                    this@NPAeps.dismissPleaseWait()
                    showErrorDialog(this@NPAeps,anError.toString(), AppResourceIds.nperror)
                }

            })
    }

    /**
     * Handles the device INFO result, and the order matters. A NOTREADY status and an empty status
     * show errors. Otherwise, while firstRdCheck is true, the transaction section is revealed.
     * Only after that does a good result launch the CAPTURE intent with PID options.
     */
    private fun handleRdServiceInfo(dataIntent: Intent) {
        val bundle = dataIntent.extras
        if (bundle !== null) {
            val rdServiceInfo = bundle.getString("RD_SERVICE_INFO","")

            when {
                // The NOTREADY test runs before the empty test. getString with a "" default does
                // not return null here, so the !! does not throw.
                rdServiceInfo!!.contains("NOTREADY") -> showErrorDialog(
                    this,
                    this.getString(R.string.nprdservicestatus),
                    AppResourceIds.nperror
                )

                bundle.getString("RD_SERVICE_INFO", "") == "" || bundle.getString("RD_SERVICE_INFO", "")
                    .isEmpty() ->
                    showErrorDialog(
                        this,
                        this.getString(R.string.nprdservicestatusother),
                        AppResourceIds.nperror
                    )

                // The first successful device check only reveals the transaction section
                firstRdCheck ->{

                    // The reveal only happens while llbank is hidden and at least one bank is
                    // loaded. Otherwise firstRdCheck stays true, so the next good INFO result
                    // comes back here instead of starting capture.
                    if(findViewById<LinearLayout>(R.id.llbank).visibility == View.GONE && banks.size>0){
                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.GONE
                        findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
                        findViewById<Spinner>(R.id.sp_trntype).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llbank).visibility = View.VISIBLE

                        // Forces cash withdraw as the starting action and applies its UI state
                        // directly, including txnType "2", instead of relying on the spinner
                        // listener.
                        findViewById<Spinner>(R.id.sp_trntype).setSelection(cashWithdrawIndex)
                        if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashWithdrawIndex) {
                            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
                            this@NPAeps.amountEditText.visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
                            this@NPAeps.txnType = "2"
                        }
                        // From now on a good INFO result goes to the capture branch.
                        this@NPAeps.firstRdCheck = false

                    }

                }

                else -> try {
                    // The CAPTURE intent goes to the chosen device package through a chooser. Its
                    // result comes back with fingerprintCaptureRequest and reaches handlePidData.
                    val rdServiceIntent =
                        Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    rdServiceIntent.setPackage(this@NPAeps.rdServicePackage)
                    // The device's additional_info is passed on as custom options
                    var cusOpt = ""
                    try {
                        // Takes the text between the additional_info tags of DEVICE_INFO; e.g.
                        // "<a><additional_info><Param/></additional_info></a>" yields "<Param/>".
                        // Without a closing tag, indexOf gives -1, substring throws, and cusOpt
                        // keeps everything after the opening tag.
                        val rdSInfo = bundle.getString("DEVICE_INFO", "")
                        if (rdSInfo.contains("<additional_info>")) {
                            try {
                                cusOpt = rdSInfo.substring(
                                    rdSInfo.indexOf("<additional_info>") + "<additional_info>".length
                                )
                                try {
                                    cusOpt = cusOpt.substring(
                                        0,
                                        cusOpt.indexOf("</additional_info>")
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } catch (e: Exception) {
                                // If cutting after the opening tag fails, the whole DEVICE_INFO
                                // text is used as the custom options.
                                cusOpt = rdSInfo
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Asks for one capture with a 20000 ms timeout and PID version 2.0. The
                    // extracted custom options are embedded unescaped inside CustOpts.
                    rdServiceIntent.putExtra(
                        "PID_OPTIONS",
                        "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" " +
                                "format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>$cusOpt</CustOpts></PidOptions>"
                    )
                    startActivityForResult(
                        Intent.createChooser(
                            rdServiceIntent,
                            "Select app for fingerprint capture"
                        ),
                        fingerprintCaptureRequest
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else {
            // A result without extras only shows a short toast.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Posts the encoded payload as the form field CData, with Method in the query string, and
     * turns the reply into one of several outcomes. Non-JSON text shows an info dialog. JSON with
     * Success shows the mini-statement receipt or a success dialog, and Success "null" together
     * with Error shows the error. Error alone shows an error dialog, and JSON with neither key is
     * shown with its braces removed.
     */
    private fun submitAepsRequest(reqBody: String, rqstString: String) {
        showPleaseWait(this@NPAeps)

        AndroidNetworking.post("https://api.paygateway.example/NPWAPIWH/AEPS1Service.ashx?$reqBody")
            .setPriority(Priority.MEDIUM)
            .addBodyParameter("CData", rqstString)
            .setContentType("application/text")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onError(anError: ANError) {
                    this@NPAeps.dismissPleaseWait()
                    showErrorDialog(
                        this@NPAeps,
                        "Anerror${anError.errorDetail}",
                        AppResourceIds.nperror
                    )
                }

                override fun onResponse(message: String) {
                    val obj: JSONObject
                    // Plain-text replies are shown as they are; the info dialog's OK button resets
                    // the form.
                    if (!message.startsWith("{")) {
                        dismissPleaseWait()
                        showInfoDialog(message)
                    } else {
                        // The wait dialog is closed before parsing, so every JSON branch below
                        // leaves it closed.
                        this@NPAeps.dismissPleaseWait()
                        obj = JSONObject(message)
                        if (obj.has("Success")) {


                            // For a mini statement, a Success value starting with "<" is HTML: it
                            // is printed at once without a dialog and the form is reset. A Success
                            // value not starting with "<" falls through to the normal success
                            // dialog.
                            if (txnType == "4") {
                                if (obj.getString("Success").startsWith("<")) {
                                    val receiptContent = obj.getString("Success")
                                    this@NPAeps.renderHtmlReceipt(receiptContent)
                                    this@NPAeps.txnType = "2"
                                    this@NPAeps.amountEditText.setText("")
                                    findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                                    findViewById<Button>(R.id.npaepsaddmoney_btn).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                                    findViewById<EditText>(R.id.npet_uid).setText("")
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                    this@NPAeps.bankName = ""
                                    this@NPAeps.bankIin = 0
                                    this@NPAeps.amount = 0
                                    this@NPAeps.pidData = ""
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                    findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                    findViewById<EditText>(R.id.npet_uid).requestFocus()
                                    firstRdCheck = true
                                    return
                                }
                            }

                            // org.json returns the text "null" for a JSON null, so this separates
                            // a real message from an empty Success.
                            if (obj.getString("Success") != "null") {
                                AwesomeInfoDialog(this@NPAeps)
                                    .setTitle(AppState.appName)
                                    .setMessage(obj.getString("Success") + "\n DO you want reciept ?")
                                    .setColoredCircle(Colors.dialogSuccessBackgroundColor)
                                    .setDialogIconAndColor(AppResourceIds.ic_success, Colors.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_yes_button))
                                    .setNegativeButtonText(getString(R.string.dialog_no_button))
                                    .setNegativeButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
                                    .setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(Colors.white)
                                    .setNegativeButtonTextColor(Colors.white)
                                    .setPositiveButtonClick{
                                        // Yes asks for the record and receipt only when the reply
                                        // carried TrnID. Both buttons then apply the same reset:
                                        // txnType goes back to "2", the fields and bank choice are
                                        // cleared, both consent boxes are ticked again, llbank is
                                        // hidden and firstRdCheck is set back to true.
                                        if (obj.has("TrnID")) {
                                            val trnId = obj.getString("TrnID")
                                            fetchTrnRecord(trnId)
                                        }
                                        txnType = "2"
                                        amountEditText.setText("")
                                        findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility =
                                            View.VISIBLE
                                        findViewById<Button>(R.id.buttonConfirm).visibility =
                                            View.GONE
                                        findViewById<EditText>(R.id.npet_uid).setText("")
                                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                        this@NPAeps.bankName = ""
                                        this@NPAeps.bankIin = 0
                                        this@NPAeps.amount = 0
                                        this@NPAeps.pidData = ""
                                        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
                                        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                        findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                        findViewById<EditText>(R.id.npet_uid).requestFocus()
                                        firstRdCheck = true
                                    }
                                    .setNegativeButtonClick{
                                        txnType = "2"
                                        amountEditText.setText("")
                                        findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility =
                                            View.VISIBLE
                                        findViewById<Button>(R.id.buttonConfirm).visibility =
                                            View.GONE
                                        findViewById<EditText>(R.id.npet_uid).setText("")
                                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                        this@NPAeps.bankName = ""
                                        this@NPAeps.bankIin = 0
                                        this@NPAeps.amount = 0
                                        this@NPAeps.pidData = ""
                                        findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked = true
                                        findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked = true
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                        findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                        findViewById<EditText>(R.id.npet_uid).requestFocus()
                                        firstRdCheck = true
                                    }
                                    .show()
                            } else if (obj.has("Error")) {
                                // An Error of "null" ends handling here without a dialog, with the
                                // wait dialog already closed and the form left as it was.
                                if (!obj.has("Error") || obj.getString("Error") == "null") {
                                    return
                                }
                                val builder2 = AwesomeInfoDialog(this@NPAeps)
                                    .setTitle(AppState.appName)
                                    .setMessage(obj.getString("Error"))
                                    .setColoredCircle(Colors.dialogErrorBackgroundColor)
                                    .setDialogIconAndColor(AppResourceIds.ic_dialog_error, Colors.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(Colors.dialogErrorBackgroundColor)
                                    .setPositiveButtonTextColor(Colors.white)
                                    .setPositiveButtonClick{
                                        // Same reset as the success buttons, except the consent
                                        // boxes keep their state.
                                        findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility =
                                            View.VISIBLE
                                        findViewById<Button>(R.id.buttonConfirm).visibility =
                                            View.GONE
                                        findViewById<EditText>(R.id.npet_uid).setText("")
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                        this@NPAeps.txnType = "2"
                                        this@NPAeps.amountEditText.setText("")
                                        this@NPAeps.bankName = ""
                                        this@NPAeps.bankIin = 0
                                        this@NPAeps.amount = 0
                                        this@NPAeps.pidData = ""
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                        findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                        findViewById<EditText>(R.id.npet_uid).requestFocus()
                                        firstRdCheck = true
                                    }
                                builder2.show()
                            }
                        } else if (obj.has("Error")) {
                            // As above, an Error of "null" ends handling without a dialog and
                            // without a reset.
                            if (obj.getString("Error") == "null") {
                                return
                            }
                            AwesomeInfoDialog(this@NPAeps)
                                .setTitle(AppState.appName)
                                .setMessage(obj.getString("Error"))
                                .setColoredCircle(Colors.dialogErrorBackgroundColor)
                                .setDialogIconAndColor(AppResourceIds.ic_dialog_error, Colors.white)
                                .setCancelable(true)
                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                .setPositiveButtonbackgroundColor(Colors.dialogErrorBackgroundColor)
                                .setPositiveButtonTextColor(Colors.white)
                                .setPositiveButtonClick{
                                    findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                                    findViewById<Button>(R.id.npaepsaddmoney_btn).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                                    findViewById<EditText>(R.id.npet_uid).setText("")
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                    this@NPAeps.txnType = "2"
                                    this@NPAeps.amountEditText.setText("")
                                    this@NPAeps.bankName = ""
                                    this@NPAeps.bankIin = 0
                                    this@NPAeps.amount = 0
                                    this@NPAeps.pidData = ""
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                    findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                    findViewById<EditText>(R.id.npet_uid).requestFocus()
                                    firstRdCheck = true
                                }
                                .show()
                        } else {
                            // Fallback for JSON with neither key; e.g. {"Msg":"Done"} is shown as
                            // "Msg":"Done".
                            showInfoDialog(message.replace("{", "").replace("}", ""))
                        }
                    }
                }
            })
    }

    /**
     * Applies the action spinner's choice. Each known position sets the action label, shows or
     * hides the amount widgets and sets txnType; e.g. position 1 shows "Balance Enquiry", hides
     * and clears the amount field and sets txnType "3". The bank widgets stay visible for all
     * three actions.
     */
    private fun selectTxnType(selectedPosition: Int) {
        if (selectedPosition == cashWithdrawIndex) {
            findViewById<TextView>(R.id.txnaction).text = "Cash Withdraw"
            this@NPAeps.amountEditText.visibility = View.VISIBLE
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            this@NPAeps.txnType = "2"
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.VISIBLE
        }
        else if (selectedPosition == balanceIndex) {
            findViewById<TextView>(R.id.txnaction).text = "Balance Enquiry"
            this@NPAeps.amountEditText.visibility = View.GONE
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            this@NPAeps.txnType = "3"
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            this@NPAeps.amountEditText.setText("")
        } else if (selectedPosition == miniStatementIndex) {
            findViewById<TextView>(R.id.txnaction).text = "Mini Statement"
            this@NPAeps.amountEditText.visibility = View.GONE
            findViewById<TableRow>(R.id.trbankdetails).visibility = View.VISIBLE
            findViewById<AutoCompleteTextView>(R.id.bankList).visibility = View.VISIBLE
            this@NPAeps.txnType = "4"
            findViewById<LinearLayout>(R.id.lltvamtref1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lltvamtref2).visibility = View.GONE
            this@NPAeps.amountEditText.setText("")
        } else {
            if (selectedPosition == 0) {
                this@NPAeps.txnType = "2"
                this@NPAeps.amountEditText.setText("")
                findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                findViewById<EditText>(R.id.npet_uid).setText("")
                findViewById<EditText>(R.id.npet_mobile).setText("")
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                this@NPAeps.bankName = ""
                this@NPAeps.bankIin = 0
                this@NPAeps.amount = 0
                this@NPAeps.pidData = ""
                findViewById<EditText>(R.id.npet_mobile).setText("")
                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                findViewById<EditText>(R.id.npet_uid).requestFocus()
                firstRdCheck = true
            }
            // Any other position leaves txnType and the label unchanged and skips moving focus.
            return
        }
        // After a valid choice, focus moves to the bank field, the next input the user fills in.
        findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()

    }

    /**
     * Shows a message with one OK button whose click restores the form to its starting state, the
     * same reset used after an error reply.
     */
    private fun showInfoDialog(message: String) {
        AwesomeInfoDialog(this)
            .setTitle(AppState.appName)
            .setMessage(message)
            .setColoredCircle(Colors.dialogInfoBackgroundColor)
            .setDialogIconAndColor(AppResourceIds.ic_dialog_info, Colors.white)
            .setCancelable(true)
            .setPositiveButtonText(getString(R.string.dialog_ok_button))
            .setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
            .setPositiveButtonTextColor(Colors.white)
            .setPositiveButtonClick{
                findViewById<Spinner>(R.id.sp_trntype).setSelection(0)
                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                findViewById<EditText>(R.id.npet_uid).setText("")
                findViewById<EditText>(R.id.npet_mobile).setText("")
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                this@NPAeps.txnType = "2"
                this@NPAeps.amountEditText.setText("")
                this@NPAeps.bankName = ""
                this@NPAeps.bankIin = 0
                this@NPAeps.amount = 0
                this@NPAeps.pidData = ""
                findViewById<EditText>(R.id.npet_mobile).setText("")
                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                findViewById<EditText>(R.id.npet_uid).requestFocus()
                firstRdCheck = true
            }
            .show()
    }

    /**
     * Opens a non-cancelable, indeterminate wait dialog with a custom layout on a transparent
     * background. setContentView comes after show() so the layout replaces the one ProgressDialog
     * installs when it is first shown. Only dismissPleaseWait closes it, so each result path that
     * shows it must also dismiss it.
     */
    override fun showPleaseWait(context: Context) {
        try {
            pleaseWaitDialog = ProgressDialog(context)
            pleaseWaitDialog.show()
            if (pleaseWaitDialog.window != null) {
                pleaseWaitDialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
            pleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            pleaseWaitDialog.isIndeterminate = true
            pleaseWaitDialog.setCancelable(false)
            pleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (cce: ClassCastException) {
            // A ClassCastException during setup is logged and reported as a generic error.
            cce.printStackTrace()
            showErrorDialog(
                context,
                context.resources.getString(R.string.nperror_occured),
                AppResourceIds.nperror
            )
        }
    }

    /**
     * A dialog that is no longer showing is left alone, so repeated calls after one show do
     * nothing further.
     */
    override fun dismissPleaseWait() {
        if (pleaseWaitDialog.isShowing) {
            pleaseWaitDialog.dismiss()
        }
    }

    /**
     * Encodes the text's UTF-8 bytes with Base64.DEFAULT, which wraps lines and ends with a
     * newline; e.g. "ab" becomes "YWI=\n".
     */
    fun encodeBase64(encodeMe: String):String{
        val encoded = Base64.encodeToString(encodeMe.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        return encoded
    }

    /**
     * Routes results from the RD service app. Handling needs RESULT_OK and a non-null intent; an
     * OK result with null data is ignored. Any other result code shows an error chosen by request
     * code, with a generic message for unknown codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == fingerprintCaptureRequest && dataIntent != null) {
                handlePidData(dataIntent)
            } else {
                if (requestCode == fingerprintInfoRequest && dataIntent != null) {
                    handleRdServiceInfo(dataIntent)
                }
            }
        }
        else if (requestCode == fingerprintCaptureRequest) {
            // Also reached when the user backs out of the capture app or the chooser, since that
            // returns RESULT_CANCELED.
            showErrorDialog(
                this@NPAeps,
                "Fingerprint capture failed!" +
                        " , please try again",
                AppResourceIds.nperror
            )
        } else if (requestCode == fingerprintInfoRequest) {
            showErrorDialog(
                this@NPAeps,
                "Service Discovery Failed!" +
                        " , please try again",
                AppResourceIds.nperror
            )
        } else {
            showErrorDialog(
                this@NPAeps,
                "Something went wrong!" +
                        " , please try again",
                AppResourceIds.nperror
            )
        }
    }

    /**
     * Goes back, then opens NPHomePage with a slide transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, NPHomePage::class.java)
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * Builds the screen: colours the action bar, fills the device and action spinners, and wires
     * the bank, device, action, confirm, quick-amount and add-money listeners. It then starts the
     * bank-list request.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.np_aeps)
        val colorDrawable = ColorDrawable(Color.parseColor(AppState.colour))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        val npet_walletmobile = findViewById<EditText>(R.id.npet_walletmobile)
        amountEditText = findViewById<EditText>(R.id.npet_walletamount)
        // Maps each device label to the package at the same index. Both string arrays must share
        // the same order, and servicePackages must be at least as long, or the loop throws.
        val deviceTypes: HashMap<String, String> = HashMap()

        val deviceTypeArray =
            this.resources.getStringArray(R.array.NPRDserviceType)
        val servicePackages =
            this.resources.getStringArray(R.array.NPRDservicePackage)

        serviceTypes = ArrayList(deviceTypeArray.asList())
        val transactionTypes =
            this.resources.getStringArray(R.array.np_statusttOption)
        val txnTypesList: ArrayList<String> = ArrayList(transactionTypes.asList())
        // Removing "All Type" shifts the remaining entries so that positions 0, 1 and 2 line up
        // with cashWithdrawIndex, balanceIndex and miniStatementIndex.
        txnTypesList.remove("All Type")

        val count = deviceTypeArray.size

        for (i in 0 until count) {
            deviceTypes[deviceTypeArray[i]] = servicePackages[i]
        }

        val serviceAdapter = StringSearchAdapter(
            this,
            R.layout.np_listview_raw,
            R.id.desc,
            serviceTypes
        )
        findViewById<Spinner>(R.id.npserviceOption)
            .adapter = serviceAdapter


        val txnTypeAdapter =
            StringSearchAdapter(
                this,
                R.layout.np_listview_raw,
                R.id.desc,
                txnTypesList
            )
        findViewById<Spinner>(R.id.sp_trntype).adapter = txnTypeAdapter

        for (index in 0 until servicePackages.size) {
            if (getSharedPreferences(
                    this.getString(R.string.np_selectedservies),
                    0
                ).equals(
                    servicePackages[index].toString()
                )
            ) {
                findViewById<Spinner>(R.id.npserviceOption).setSelection(index)
            }
        }

        // Picking a suggestion stores its IIN and name and shows the name in both the field and
        // the txnbank label; e.g. choosing an item with value 123 sets bankIin to 123. If the item
        // lacks a description, the field and label are cleared and the previously stored bank
        // stays.
        findViewById<AutoCompleteTextView>(R.id.bankList).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (bankAdapter!!.count > 0) {
                    val txnBank = bankAdapter!!.getItem(position)!!
                    if (txnBank.description != null) {
                        bankIin = txnBank.value!!
                        bankName = txnBank.description!!
                        findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankName)
                        findViewById<TextView>(R.id.txnbank).text = bankName
                        return@OnItemClickListener
                    }
                }
                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                findViewById<TextView>(R.id.txnbank).text = ""
            }
        findViewById<Spinner>(R.id.npserviceOption).onItemSelectedListener =
            (object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }

                // A real device choice stores its package in rdServicePackage and saves it in the
                // activity's preferences under the np_selectedservies key. Position 0 only clears
                // the txnbank label. The !! throws if a label has no package in deviceTypes.
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {

                    if (position > 0){
                        val selectedDevice = findViewById<Spinner>(R.id.npserviceOption).selectedItem.toString()
                        this@NPAeps.rdServicePackage = deviceTypes[selectedDevice]!!
                        val sharedPreferences = this@NPAeps.getPreferences(0)
                        ?: return
                        with(sharedPreferences.edit()) {
                            putString(
                                this@NPAeps.getString(R.string.np_selectedservies),
                                this@NPAeps.rdServicePackage
                            )
                            apply()
                        }
                    }
                    else{
                        findViewById<TextView>(R.id.txnbank).text = ""
                    }
                }
            })

        val spTransactionType = findViewById<Spinner>(R.id.sp_trntype)

        spTransactionType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    selectedView: View?,
                    selectedPosition: Int,
                    l: Long
                ) {
                    // Each action change goes through selectTxnType, including changes made by
                    // setSelection elsewhere whenever the position actually changes.
                    selectTxnType(selectedPosition)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            }

        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
            // Non-digit text or values beyond Int range count as 0, which the amount check
            // rejects. An empty field keeps the previous amount.
            val amountLength = this@NPAeps.amountEditText.text.toString().length
            if (amountLength > 0) {
                this@NPAeps.amount = this@NPAeps.amountEditText.text.toString().toIntOrNull() ?: 0
            }
            // Checks run in this order, each stopping at the first failure: ID entered, device
            // chosen, mobile exactly 10 characters, an action selected, and both consents ticked.
            // For cash withdraw, an amount above 0 and a bank are also required. Only then is the
            // INFO intent sent; e.g. an amount of "abc" parses to 0 and gets the correct-amount
            // error.
            if (findViewById<EditText>(R.id.npet_uid).text.toString().isEmpty()) {
                showErrorDialog(
                    this,
                    this.resources.getString(R.string.plsenteraaharno),
                    AppResourceIds.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                showErrorDialog(
                    this,
                    "Please Select Device Type",
                    AppResourceIds.nperror
                )
                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
            } else if (findViewById<EditText>(R.id.npet_mobile).text.toString().length == 10) {

                // A negative position means the spinner has no selection.
                if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition<0){
                    showErrorDialog(this@NPAeps,"Please Select Action",AppResourceIds.nperror)

                } else {
                    if (!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked){
                        showErrorDialog(this@NPAeps,"Please Accept Agent Consent.",AppResourceIds.nperror)
                        return@setOnClickListener
                    }
                    if (!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked){
                        showErrorDialog(this@NPAeps,"Please Accept Customer Consent.",AppResourceIds.nperror)
                        return@setOnClickListener
                    }
                    // Amount and bank are validated only for cash withdraw; balance enquiry and
                    // mini statement go on without a bank check.
                    if (findViewById<Spinner>(R.id.sp_trntype).selectedItemPosition == cashWithdrawIndex) {
                        if (this@NPAeps.amountEditText.text.toString().isEmpty()) {
                            showErrorDialog(
                                this,
                                this.resources.getString(R.string.npplsenteramnt),
                                AppResourceIds.nperror
                            )
                            this@NPAeps.amountEditText.requestFocus()
                            return@setOnClickListener
                        } else if (this@NPAeps.amount <= 0) {
                            showErrorDialog(
                                this,
                                this.resources.getString(R.string.npplsentercrectamnt),
                                AppResourceIds.nperror
                            )
                            this@NPAeps.amountEditText.requestFocus()
                            return@setOnClickListener
                        } else if (this@NPAeps.bankName == "" || this@NPAeps.bankIin == 0.toLong()) {
                            showErrorDialog(
                                this,
                                "Please Select Bank",
                                AppResourceIds.nperror
                            )
                            findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
                            return@setOnClickListener
                        }
                    }
                    // With firstRdCheck already false after the reveal, this INFO result leads
                    // straight to fingerprint capture.
                    try {
                        val rdServiceIntent =
                            Intent("in.gov.uidai.rdservice.fp.INFO")
                        rdServiceIntent.setPackage(this@NPAeps.rdServicePackage)
                        this@NPAeps.startActivityForResult(
                            Intent.createChooser(
                                rdServiceIntent,
                                "Select app for fingerprint capture"
                            ),
                            fingerprintInfoRequest
                        )
                    } catch (ex: Exception) {
                        // Failures to launch the chooser are only logged, and the user sees no
                        // message.
                        ex.printStackTrace()
                    }
                }
            } else {
                showErrorDialog(
                    this,
                    this.resources.getString(R.string.plsentermobileno),
                    AppResourceIds.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
        }
        // Quick-amount buttons put a preset string resource into the amount field; the confirm
        // handler parses it like typed input.
        findViewById<TextView>(R.id.fivehundred).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._500))
        }
        findViewById<TextView>(R.id.thousand).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._1500))
        }
        findViewById<TextView>(R.id.hundred).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._1000))
        }
        findViewById<TextView>(R.id.txt_twothousand).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._2000))
        }
        findViewById<TextView>(R.id.txt_threethousand).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._3000))
        }
        findViewById<TextView>(R.id.txt_fivethousand).setOnClickListener {
            this@NPAeps.amountEditText.setText(this@NPAeps.resources.getString(R.string._5000))
        }
        // The bank list is requested once per onCreate with Method=1 and an empty body. The
        // request is asynchronous, so banks may still be empty when the user taps a button.
        val reqBody = "Method=1"
        this.fetchBankList(reqBody, "")
        // First stage of a transaction. After checking the ID, the mobile length, the device and a
        // loaded bank list, it sends the INFO intent; with firstRdCheck true, a good result only
        // reveals the bank and action section. Consents and amount are not checked here.
        findViewById<Button>(R.id.npaepsaddmoney_btn).setOnClickListener(View.OnClickListener {
            if (findViewById<EditText>(R.id.npet_uid).text.toString().length == 0) {
                showErrorDialog(
                    this,
                    this@NPAeps.resources.getString(R.string.plsenteraaharno),
                    AppResourceIds.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            } else if (findViewById<EditText>(R.id.npet_mobile).text.toString().length == 10) {
                if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                    showErrorDialog(
                        this,
                        "Please Select Device Type",
                        AppResourceIds.nperror
                    )
                    findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                } else if (this@NPAeps.banks.size == 0) {
                    // An empty list means the startup request has not returned yet, returned no
                    // banks, or failed.
                    showErrorDialog(
                        this,
                        "Bank List is Not Found Please Try After Some time",
                        AppResourceIds.nperror
                    )
                    findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                } else {
                    try {
                        val rdServiceIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                        rdServiceIntent.setPackage(this@NPAeps.rdServicePackage)
                        this@NPAeps.startActivityForResult(
                            Intent.createChooser(
                                rdServiceIntent,
                                "Select app for fingerprint capture"
                            ), fingerprintInfoRequest
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else {
                showErrorDialog(
                    this,
                    this@NPAeps.resources.getString(R.string.plsentermobileno),
                    AppResourceIds.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
        })
    }
}
