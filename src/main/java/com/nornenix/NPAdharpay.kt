/*
 * Runs an Aadhaar-based payment form that drives a biometric device app through the RD service
 * INFO and CAPTURE intents and posts the captured PID block to a payment service. The add-money
 * button sends INFO, whose first reply only reveals the bank picker. Confirm sends INFO again, and
 * that reply starts CAPTURE; handleCaptureResult then asks for confirmation before
 * submitAepsRequestBody hands an encoded body to submitTransaction. The fields bankName, bankIin,
 * amount, pidData and bankSelectionPending carry state between these asynchronous steps, and each
 * result dialog's button resets them. A successful transaction can be followed by a fetched,
 * printed HTML receipt.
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
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox

import com.androidnetworking.common.Priority
import com.androidnetworking.interfaces.StringRequestListener
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure

import com.nornenix.adapter.BillerSearchAdapter
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.network.JsonCallback
import com.nornenix.model.BillerItem
import com.nornenix.model.AppState

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import java.util.Locale

/**
 * Overrides the showPleaseWait and dismissPleaseWait pair with its own dialog. The bank list is
 * requested once in onCreate, so banks stays empty until that request answers, and the add-money
 * button refuses to go on while it is empty.
 */
class NPAdharpay : MainActivity() {
    /**
     * Built only when the bank-list reply holds at least one bank. The bank field's item listener
     * dereferences it with !!, and the dropdown only has items to pick once this adapter is
     * attached.
     */
    var bankAdapter: BillerSearchAdapter? = null
    /**
     * Amount in whole units, sent as AMT; every reset puts it back to 0.
     */
    var amount:Int =0
    lateinit var amountEditText: EditText
    /**
     * Display names of the biometric device apps, backing the device spinner. Position 0 is
     * treated by both buttons and by the spinner listener as no device chosen.
     */
    private var serviceTypes = ArrayList<String>()
    /**
     * Holds the receipt WebView only while its page loads; onPageFinished clears it after
     * printing.
     */
    private var webView: WebView? = null


    /**
     * Asks the web service for the stored record of one transaction ID and hands the JSON answer
     * to parseTransactionResponse, which builds and prints the receipt. Only the success dialog's
     * yes button calls it.
     */
    private fun fetchTransactionRecord(s:String){
        callWebService("<REQTYPE>NPWAAEPSTRD</REQTYPE><TID>$s</TID>", "NPWA_AEPSTrnRecData", "AppService.asmx", this, object:
            JsonCallback {
            override fun onResponse(jsonObject: JSONObject) {
                super.onResponse(jsonObject)
                parseTransactionResponse(jsonObject)

            }
        })
    }

    /**
     * Replaced by every showPleaseWait call, so dismissPleaseWait only closes the most recent
     * dialog.
     */
    lateinit var progressDialog2: ProgressDialog
    /**
     * Shows a non-cancelable spinner on a transparent window using the npprogress_dialog layout.
     * setContentView comes after show() because ProgressDialog builds its default layout when
     * first shown, which would replace a layout set earlier. A ClassCastException during setup
     * falls back to the generic error dialog.
     */
    override fun showPleaseWait(context: Context) {
        try {
            progressDialog2 = ProgressDialog(context)
            progressDialog2.show()
            val window: Window? = progressDialog2.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog2.setContentView(R.layout.npprogress_dialog)
            progressDialog2.isIndeterminate = true
            progressDialog2.setCancelable(false)
            progressDialog2.setCanceledOnTouchOutside(false)

        } catch (e: ClassCastException) {
            e.printStackTrace()
            showErrorDialog(context, context.resources.getString(R.string.nperror_occured), R.drawable.nperror)
        }
    }

    /**
     * Requires showPleaseWait to have run at least once, since progressDialog2 is lateinit and
     * reading it earlier throws. A dialog that is already closed is left alone.
     */
    override fun dismissPleaseWait() {
        if (progressDialog2.isShowing) {
            progressDialog2.dismiss()
        }
    }


    /**
     * Sends the WebView's content to the system print service as a job named Document with default
     * attributes. On API levels below 19 nothing is printed. The print adapter comes from
     * createPrintDocumentAdapter(String), which needs API 21.
     */
    private fun printWebView(webView: WebView) {

        val printManager: PrintManager? =
            if (Build.VERSION.SDK_INT >= 19) {
                getSystemService(PRINT_SERVICE) as PrintManager
            } else {
                null
            }

        val printAdapter: PrintDocumentAdapter? =
            if (Build.VERSION.SDK_INT >= 21) {
                webView.createPrintDocumentAdapter("Document")
            } else {
                null
            }
        if (Build.VERSION.SDK_INT >= 19){
            printManager!!.print("Document", printAdapter!!,
                PrintAttributes.Builder().build())
        }
    }

    /**
     * Fills a fixed HTML receipt template with the given values, one labelled table row each, and
     * loads it into a new off-screen WebView. Printing starts only when that page has finished
     * loading, so this method returns before anything is printed.
     */
    private fun showReceipt(
        member: String, trnID: String, trnType: String, trnDate: String, bknm: String,
        mbno: String, uid: String, brno: String, its: String, amount: String, scharge: String, total: String, ABL: String
    ) {

        // Rows appear in this order: member, transaction ID joined with ARNO, type, date, bank,
        // customer mobile, Aadhaar, bank reference, available balance, status, amount, convenience
        // fee, total. The logo image is read from the app's assets folder.
        val htmlString ="<!DOCTYPE html>"+"<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b.newStyle1" +
                " {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head><body ><table style=\"width: 500px; " +
                "margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr>" +
                "<td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:" +
                "</td><td id=\"txtMember\" colspan=\"1\">$member</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">" +
                ":</td><td id=\"txtTrnID\" colspan=\"1\">$trnID</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">$trnType</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td>" +
                "</tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">$trnDate</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" />" +
                "</td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">$bknm</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">$mbno</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">$uid" +
                "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$brno</td>" +
                "</tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$ABL</td>" +
                "</tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">" +
                "Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">$its</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount" +
                "</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">$amount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">" +
                ":</td><td id=\"txtSCharge\">$scharge</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">$total" +
                "</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr><tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !" +
                "</span> </font></td></tr></table></body></html>"
        // The WebView is never attached to a layout. Storing it in the webView field keeps a
        // reference to it while the page loads off screen.
        val receiptView = WebView(this)
        webView = receiptView
        receiptView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load any navigation itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Printing here, rather than right after loadDataWithBaseURL, means the print adapter
            // works on the fully rendered receipt.
            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                // Release reference to WebView
                webView = null
            }
        }
        // Loads the markup with no base URL. The MIME type and the UTF-8 encoding tell the WebView
        // how to read the string.
        receiptView.loadDataWithBaseURL(null, htmlString, "text/HTML", "UTF-8", null)

    }

    /**
     * Expects STCODE 0 with STMSG as an object holding the record. Any other STCODE, or a STMSG
     * that is not an object, shows STMSG as text in an error dialog. Any exception, such as a
     * missing key or an AMT or CCF that is not a number, is only logged, so the user sees neither
     * a receipt nor a message.
     */
    private fun parseTransactionResponse(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                if (jsonObject["STMSG"] is JSONObject) {
                    val STMSG=jsonObject.getJSONObject("STMSG")
                    // The total is AMT plus CCF as doubles, printed with Double.toString. AMT
                    // "100" and CCF "5.5" give "105.5", while AMT "100" and CCF "0" give "100.0".
                    // The Amount and fee rows show the raw trimmed strings instead.
                    val ammount = STMSG.getString("AMT").toDouble()
                    val schage= STMSG.getString("CCF").toDouble()
                    val totalAmount = ammount + schage
                    var member=STMSG.getString("FRNM").trim()
                    var trnID=STMSG.getString("TRNID").trim()
                    var arno=STMSG.getString("ARNO").trim()
                    // The transaction ID row shows both values; for example, TRNID "T1" and ARNO
                    // "R9" become "T1 | R9".
                    trnID+=" | $arno"
                    var trnType=STMSG.getString("TRNTYP").trim()
                    var trnDate=STMSG.getString("TRNDATE").trim()
                    var bknm=STMSG.getString("BKNM").trim()
                    var mbno=STMSG.getString("CMOBNO").trim()
                    var uid=STMSG.getString("UIDVID").trim()
                    var brno=STMSG.getString("BRNO").trim()
                    var its=STMSG.getString("STATUS").trim()
                    var amount=STMSG.getString("AMT").trim()
                    var scharge=STMSG.getString("CCF").trim()
                    var total=totalAmount.toString()
                    var ABL=STMSG.getString("ABL").trim()
                    showReceipt(member,trnID,trnType,trnDate,bknm,mbno,uid,brno,its,amount,scharge,total,ABL)

                } else {
                    showErrorDialog(this, jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            } else {
                showErrorDialog(this, jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the device-info reply from the
     * fingerprint-capture reply; they only need to differ from each other.
     */
    private val infoRequestCode = 7006
    private val captureRequestCode = 7000

    /**
     * Sent both inside the JSON body and as the Method query parameter. Two of the reset paths set
     * it back to "5".
     */
    var method = "5"
    /**
     * Bank IIN sent as BIN. It is replaced when a bank is picked from the list and set to 0 by
     * every reset.
     */
    var bankIin: Long = 608112
    /**
     * Name of the picked bank. Confirm refuses to go on while it is empty, and every reset empties
     * it.
     */
    var bankName = ""
    /**
     * PID XML returned by the capture app. handleCaptureResult HTML-encodes it in place before it
     * is sent as RDCI.
     */
    var pidData = ""
    /**
     * Package of the chosen device app, looked up from the spinner. It targets both the INFO and
     * the CAPTURE intents.
     */
    var servicePackage: String = ""
    /**
     * Filled only by fetchBankList and never cleared, so a second call would append duplicate
     * banks.
     */
    val banks = ArrayList<BillerItem>()
    /**
     * True while the next successful INFO reply should only reveal the bank picker. It becomes
     * false once the picker is shown, so the following INFO reply starts capture. Every reset sets
     * it back to true.
     */
    var bankSelectionPending = true

    /**
     * Builds the transaction JSON from session state, the form fields, the picked bank, the
     * amount, the location and the encoded PID block. It then Base64-encodes the JSON and posts it
     * with submitTransaction. If a put throws, the exception is only logged and the keys already
     * added are still sent.
     */
    private fun submitAepsRequestBody() {
        val jsonRequestDataObj = JSONObject()
        try {
            jsonRequestDataObj.put("SSNID", AppState.sessionId)
            jsonRequestDataObj.put("ASKEY", AppState.accessKey)
            jsonRequestDataObj.put("Method", method)
            // The EditText's Editable is stored as it is; JSONObject writes it out using its
            // toString() text when the object is serialised.
            jsonRequestDataObj.put("UID", findViewById<EditText>(R.id.npet_uid).getText())
            jsonRequestDataObj.put("CNO", findViewById<EditText>(R.id.npet_mobile).getText())
            jsonRequestDataObj.put("BIN", bankIin)
            jsonRequestDataObj.put("BNM", bankName)
            jsonRequestDataObj.put("AMT", amount)
            jsonRequestDataObj.put("TMD", "31")
            jsonRequestDataObj.put("LAT", AppState.latitude)
            jsonRequestDataObj.put("LNG", AppState.longitude)
            jsonRequestDataObj.put("RDCI", pidData.trim())

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val jsonStringRequestBody: String = jsonRequestDataObj.toString()

        // Base64.DEFAULT breaks lines every 76 output characters and ends with a newline, so a
        // long body reaches the server with line breaks inside it.
        val base64params = encodeBase64(jsonStringRequestBody)
        val urlParams = "&Method=$method"

        // encodeToString always returns a string, so the !! does not throw here.
        submitTransaction(urlParams, base64params!!)

    }

    /**
     * Encodes the string's UTF-8 bytes as Base64 with the DEFAULT flags. For example, "{}" becomes
     * "e30=" followed by a newline.
     */
    fun encodeBase64(encodeMe: String): String?{
        return Base64.encodeToString(
            encodeMe.toByteArray(),
            Base64.DEFAULT
        )
    }

    /**
     * Posts to the bank-list endpoint while the spinner is shown. A reply starting with [ is read
     * as an array of objects with IIN and BankName, and each entry is appended to banks. The
     * search adapter is attached to the bank field only when at least one bank came back. Any
     * other reply text is shown as an error, and a network failure shows the error's text.
     */
    private fun fetchBankList(params: String, body: String) {
        showPleaseWait(this)

        val request = AndroidNetworking.post("https://api.service-host.example/NPWAPI/AEPS1Service.ashx?$params")
        request.setPriority(Priority.MEDIUM)
        // The body string is sent as the JSON body; onCreate passes an empty one.
        request.addApplicationJsonBody(body as Any)
        request.build().getAsString(object : StringRequestListener{
            override fun onResponse(sRresponse: String) {
                sRresponse.let{
                    if (it.startsWith("[")) {
                        val jsonObject = JSONArray(it)
                        val count = jsonObject.length()
                        // 0..count - 1 is empty when count is 0, so an empty array adds nothing
                        // and leaves the adapter unset.
                        for (i in 0..count - 1) {
                            val item = jsonObject.getJSONObject(i)
                            val biller = BillerItem()
                            biller.value = item.getLong("IIN")
                            biller.description = item.getString("BankName")
                            this@NPAdharpay.banks.add(biller)
                        }
                        if (this@NPAdharpay.banks.size > 0) {
                            bankAdapter = BillerSearchAdapter(this@NPAdharpay, R.layout.np_listview_raw, this@NPAdharpay.banks)
                            findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(bankAdapter)
                        }
                    }else{
                        showErrorDialog(this@NPAdharpay, it, R.drawable.nperror)
                    }
                }
                // Runs after either branch, so the spinner closes whether the reply was a list or
                // an error text.
                dismissPleaseWait()
            }

             override fun onError(error: ANError) {
                 dismissPleaseWait()
                 showErrorDialog(this@NPAdharpay, error.toString(), R.drawable.nperror)
            }
        })
    }

    /**
     * Posts the Base64 body as the CData form field and picks a dialog from the reply. A JSON
     * Success other than the text "null" offers a receipt. Otherwise a JSON Error other than
     * "null" shows that error. A JSON reply with neither key shows its text with the braces
     * stripped, and a non-JSON reply is shown as it is. A Success or Error holding "null" with
     * nothing else usable opens no dialog.
     */
    private fun submitTransaction(params: String, body: String) {
        showPleaseWait(this)
        val request = AndroidNetworking.post("https://api.service-host.example/NPWAPIWH/AEPS1Service.ashx?$params")
        request.setPriority(Priority.MEDIUM)
        request.setContentType("application/text")
        request.addBodyParameter("CData", body)
        request.build().getAsString(object : StringRequestListener {

            override fun onError(error: ANError) {
                dismissPleaseWait()
                // The dialog shows the library's error detail after the literal prefix Anerror.
                val er = "Anerror" + error.errorDetail
                showErrorDialog(this@NPAdharpay, er, R.drawable.nperror)
            }
            override fun onResponse(sRresponse: String) {
                sRresponse.let{
                    // Both this branch and the non-JSON branch dismiss the spinner before any
                    // dialog opens.
                    if (it.startsWith("{")){
                        dismissPleaseWait()
                        val response = JSONObject(it)

                        if (response.has("Success")) {
                            // getString returns the text "null" for a JSON null, so this
                            // comparison separates a real message from a null placeholder.
                            if(response.getString("Success")!="null"){
                                val dialog1 = AwesomeInfoDialog(this@NPAdharpay)
                                dialog1.setTitle(AppState.appName)
                                dialog1.setMessage(response.getString("Success") + "\n DO you want reciept ?")
                                dialog1.setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                dialog1.setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                dialog1.setCancelable(true)
                                dialog1.setPositiveButtonText(getString(R.string.dialog_yes_button))
                                dialog1.setNegativeButtonText(getString(R.string.dialog_no_button))
                                dialog1.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                dialog1.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                dialog1.setPositiveButtonTextColor(R.color.white)
                                dialog1.setNegativeButtonTextColor(R.color.white)
                                // Yes fetches the receipt only when the reply carries TrnID, then
                                // resets the form either way. The reset clears the entered values,
                                // shows the add-money button again and hides Confirm and the bank
                                // section. It also re-ticks both consent boxes, moves the device
                                // spinner back to its first entry and sets bankSelectionPending,
                                // so the next INFO reply again only reveals the banks.
                                dialog1.setPositiveButtonClick(Closure {
                                    if (response.has("TrnID")) {
                                        val trnid = response.getString("TrnID")

                                        fetchTransactionRecord(trnid)
                                    }
                                    method="5"
                                    amountEditText.setText("")
                                    findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                                    findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).setText("")
                                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                    bankName=""
                                    bankIin=0
                                    amount=0
                                    pidData=""
                                    findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).setChecked(true)
                                    findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).setChecked(true)
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                    findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).requestFocus()
                                    bankSelectionPending = true
                                })
                                // No performs the same reset as yes without requesting the
                                // receipt, and it leaves method unchanged.
                                dialog1.setNegativeButtonClick(Closure {
                                    amountEditText.setText("")
                                    findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                                    findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).setText("")
                                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                    bankName=""
                                    bankIin=0
                                    amount=0
                                    pidData=""
                                    findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).setChecked(true)
                                    findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).setChecked(true)
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                    findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).requestFocus()
                                    bankSelectionPending = true
                                })
                                dialog1.show()
                            
                            }else if (response.has("Error")) {
                                if (response.getString("Error") != "null") {
                                    val dialog1 = AwesomeInfoDialog(this@NPAdharpay)
                                    dialog1.setTitle(AppState.appName)
                                    dialog1.setMessage(response.getString("Error"))
                                    dialog1.setColoredCircle(R.color.dialogErrorBackgroundColor)
                                    dialog1.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                    dialog1.setCancelable(true)
                                    dialog1.setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    dialog1.setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                    dialog1.setPositiveButtonTextColor(R.color.white)
                                    // Unlike the success path, this reset and the ones after it
                                    // leave the consent boxes as they are.
                                    dialog1.setPositiveButtonClick(Closure {
                                        method="5"
                                        amountEditText.setText("")
                                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                                        findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                                        findViewById<EditText>(R.id.npet_uid).setText("")
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                        bankName=""
                                        bankIin=0
                                        amount=0
                                        pidData=""
                                        findViewById<EditText>(R.id.npet_mobile).setText("")
                                        findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                        findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                                        findViewById<EditText>(R.id.npet_uid).requestFocus()
                                        bankSelectionPending = true
                                    })
                                    dialog1.show()
                                }
                            }
                        } else if (response.has("Error")) {
                            if (response.getString("Error") != "null") {
                                val dialog1 = AwesomeInfoDialog(this@NPAdharpay)
                                dialog1.setTitle(AppState.appName)
                                dialog1.setMessage(response.getString("Error"))
                                dialog1.setColoredCircle(R.color.dialogErrorBackgroundColor)
                                dialog1.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                dialog1.setCancelable(true)
                                dialog1.setPositiveButtonText(getString(R.string.dialog_ok_button))
                                dialog1.setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                dialog1.setPositiveButtonTextColor(R.color.white)
                                dialog1.setPositiveButtonClick(Closure {
                                    amountEditText.setText("")
                                    findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                                    findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).setText("")
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                    bankName=""
                                    bankIin=0
                                    amount=0
                                    pidData=""
                                    findViewById<EditText>(R.id.npet_mobile).setText("")
                                    findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                    findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                                    findViewById<EditText>(R.id.npet_uid).requestFocus()
                                    bankSelectionPending = true
                                })
                                dialog1.show()
                            }

                        }else {
                            // With neither key, the raw reply is shown with every brace removed;
                            // for example, {"Msg":"Done"} appears as "Msg":"Done".
                            var msg=it.replace("{","")
                            msg=msg.replace("}","")

                            val dialog = AwesomeInfoDialog(this@NPAdharpay)
                            dialog.setTitle(AppState.appName)
                            dialog.setMessage(msg)
                            dialog.setColoredCircle(R.color.dialogInfoBackgroundColor)
                            dialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            dialog.setCancelable(true)
                            dialog.setPositiveButtonText(getString(R.string.dialog_ok_button))
                            dialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            dialog.setPositiveButtonTextColor(R.color.white)
                            dialog.setPositiveButtonClick(Closure {
                                amountEditText.setText("")
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                                findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                                findViewById<EditText>(R.id.npet_uid).setText("")
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                bankName=""
                                bankIin=0
                                amount=0
                                pidData=""
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                                findViewById<EditText>(R.id.npet_uid).requestFocus()
                                bankSelectionPending = true
                            })
                            dialog.show()

                        }

                    }else{
                        // Any reply not starting with {, including a JSON reply with leading
                        // whitespace, is shown word for word.
                        dismissPleaseWait()
                        val dialog2 = AwesomeInfoDialog(this@NPAdharpay)
                        dialog2.setTitle(AppState.appName)
                        dialog2.setMessage(sRresponse)
                        dialog2.setColoredCircle(R.color.dialogInfoBackgroundColor)
                        dialog2.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        dialog2.setCancelable(true)
                        dialog2.setPositiveButtonText(getString(R.string.dialog_ok_button))
                        dialog2.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        dialog2.setPositiveButtonTextColor(R.color.white)
                        dialog2.setPositiveButtonClick(Closure {
                            amountEditText.setText("")
                            findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.VISIBLE
                            findViewById<Button>(R.id.buttonConfirm).visibility=View.GONE
                            findViewById<EditText>(R.id.npet_uid).setText("")
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                            bankName=""
                            bankIin=0
                            amount=0
                            pidData=""
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                            findViewById<LinearLayout>(R.id.llbank).visibility=View.GONE
                            findViewById<EditText>(R.id.npet_uid).requestFocus()
                            bankSelectionPending = true
                        })
                        dialog2.show()
                    }
                }
            }
        })

    }

    /**
     * Handles the device app's INFO reply. An RD_SERVICE_INFO containing NOTREADY, or an empty
     * one, stops with an error. While bankSelectionPending is true, the reply only swaps the
     * add-money button for Confirm and shows the bank section, and only if banks has entries and
     * the section is hidden. Once the flag is false, it builds a CAPTURE intent for the same
     * package, with PID options asking for one fingerprint, and starts it with captureRequestCode.
     */
    private fun handleRdServiceInfo(data: Intent) {
        data.extras?.let {
            var deviceInfo = ""
            // The default makes a missing key come back as an empty string, which the emptiness
            // check below routes to the generic device-status error.
            val rdServiceInfo = it.getString("RD_SERVICE_INFO", "")
            if (rdServiceInfo != null) {
                if (rdServiceInfo.contains("NOTREADY")) {
                    showErrorDialog(this, getString(R.string.nprdservicestatus), R.drawable.nperror)
                    return
                }
                // Reads the same extra again; the emptiness check that follows is what separates a
                // reported status from a missing one.
                val deviceError = it.getString("RD_SERVICE_INFO", "")
                if (deviceError != null && deviceError != "" && deviceError.length != 0) {
                    if (bankSelectionPending) {
                        if (findViewById<LinearLayout>(R.id.llbank).getVisibility() == View.GONE) {
                            // With no banks loaded, the flag stays true and nothing changes on
                            // screen, so pressing add money again repeats the INFO request.
                            if (banks.size > 0) {
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility=View.GONE
                                findViewById<Button>(R.id.buttonConfirm).visibility=View.VISIBLE

                                findViewById<LinearLayout>(R.id.llbank).setVisibility(View.VISIBLE)
                                bankSelectionPending = false
                            }
                        }
                        // Returns even when the bank section was already visible, so capture never
                        // starts while the flag is true.
                        return
                    }
                    try {
                        val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        captureIntent.setPackage(servicePackage)
                        // Stays empty, which gives an empty CustOpts element, when DEVICE_INFO has
                        // no additional_info block.
                        var fpOpt = ""
                        try {
                            deviceInfo = it.getString("DEVICE_INFO", "");
                            // Forward the device's additional_info block as custom PID options
                            if (deviceInfo.contains("<additional_info>")) {
                                val addlInfoIdx = deviceInfo.indexOf("<additional_info>")
                                // 17 is the length of <additional_info>, so the cut starts just
                                // after the opening tag. For example, <additional_info><Param
                                // name="a" value="b"/></additional_info> leaves <Param name="a"
                                // value="b"/> in fpOpt.
                                fpOpt = deviceInfo.substring(addlInfoIdx + 17)
                                val addlInfoEndIdx = fpOpt.indexOf("</additional_info>")
                                fpOpt = fpOpt.substring(0, addlInfoEndIdx)
                            }

                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // The options ask for one fingerprint (fCount 1) with a 20000 ms timeout,
                        // and the pass-through block from DEVICE_INFO goes into CustOpts.
                        captureIntent.putExtra(
                            "PID_OPTIONS",
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>$fpOpt</CustOpts></PidOptions>"
                        )
                        // The capture app's answer comes back through onActivityResult with
                        // captureRequestCode.
                        startActivityForResult(
                            Intent.createChooser(captureIntent, "Select app for fingerprint capture"),
                            captureRequestCode
                        )

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    showErrorDialog(this, getString(R.string.nprdservicestatusother), R.drawable.nperror)
                }
            }
        } ?: run {
            // An INFO result that carries no extras only gets a short toast.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Handles the CAPTURE reply and rejects an empty PID_DATA. Success is judged by a
     * case-insensitive search for resp errcode="0", which needs exactly one space between the tag
     * name and the attribute. On success, the PID XML is HTML-encoded in place and a confirmation
     * dialog shows the amount field's text and the bank; its OK button calls
     * submitAepsRequestBody. Any other errCode shows Capture Failed.
     */
    private fun handleCaptureResult(data: Intent) {
        data.extras?.let {
            // getString with a default returns "" when the key is absent, so a missing PID_DATA is
            // treated the same as an empty one.
            pidData = it.getString("PID_DATA", "")
            if (pidData == "" || pidData.length == 0) {
                showErrorDialog(this, "Empty data capture , please try again", R.drawable.nperror)
                return
            }
            // For example, <Resp errCode="0" errInfo="Success"/> contains the pattern once
            // lowercased, while errCode="1" does not.
            if (pidData.lowercase(Locale.ROOT).contains("resp errcode=\"0\"")) {
                var option = ""
                try {
                    option = "Please Confirm Transaction \n                Amount : ${amountEditText.text}" +
                            "\n                Bank : $bankName" + "\n                 "

                } catch (e:NullPointerException) {
                    e.printStackTrace()
                    showErrorDialog(this, getResources().getString(R.string.nperror_occured), R.drawable.nperror)
                }
                // htmlEncode turns <, >, &, ' and " into entities, so errCode="0" becomes
                // errCode=&quot;0&quot;, and RDCI carries this encoded text. Cancelling the dialog
                // leaves pidData encoded until the next capture or reset.
                pidData = TextUtils.htmlEncode(pidData)
                val dialog = AwesomeInfoDialog(this)
                dialog.setTitle(AppState.appName)
                dialog.setMessage(option)
                dialog.setColoredCircle(R.color.dialogInfoBackgroundColor)
                dialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                dialog.setCancelable(true)
                dialog.setPositiveButtonText(getString(R.string.dialog_ok_button))
                dialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                dialog.setPositiveButtonTextColor(R.color.white)
                dialog.setPositiveButtonClick(Closure {
                    submitAepsRequestBody()
                })
                dialog.show()
            } else {
                showErrorDialog(this, "Capture Failed", R.drawable.nperror)
            }
        }
    }

    /**
     * Routes activity results by request code. On RESULT_OK, a non-null Intent goes to the
     * matching handler and a null one is ignored. Any other result code shows a message chosen by
     * request code; for example, a cancelled capture shows the fingerprint message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == captureRequestCode){
                data?.let{
                    handleCaptureResult(it)
                }
            } else if(requestCode == infoRequestCode){
                data?.let{
                    handleRdServiceInfo(it)
                }
            }
        } else {
            var message = ""
            if (requestCode == captureRequestCode){
                message="Fingerprint capture failed! , please try again"
            } else if (requestCode == infoRequestCode){
                message="Service Discovery Failed! , please try again"
            } else {
                message="Something went wrong! , please try again"
            }
            showErrorDialog(this, message, R.drawable.nperror)
        }
    }

    /**
     * Runs the normal back handling, then opens NPHomePage with a slide-from-left transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val startNewActivity = Intent(this, NPHomePage::class.java)
        startActivity(startNewActivity)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * Themes the action bar from AppState.colour, fills the device spinner and restores the last
     * saved device. It then wires the bank picker, the device spinner, Confirm, the preset amount
     * labels and the add-money button, and starts the bank-list request. Color.parseColor throws
     * if AppState.colour is not a colour string, and supportActionBar!! needs the theme to provide
     * an action bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.np_aeps)

        val colorCode = Color.parseColor(AppState.colour)

        val colorDrawable = ColorDrawable(colorCode)

        val actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(colorDrawable)

        val walletMob = findViewById<EditText>(R.id.npet_walletmobile)
        amountEditText = findViewById<EditText>(R.id.npet_walletamount)
        val serviceDetails = HashMap<String, String>()

        val serviceType = resources.getStringArray(R.array.NPRDserviceType)
        val servicePackageName = resources.getStringArray(R.array.NPRDservicePackage)

        // serviceTypes backs the device spinner. Position 0 of NPRDserviceType is the placeholder
        // that validation treats as no device.
        serviceTypes = ArrayList<String>(serviceType.toMutableList())
        val trnType = resources.getStringArray(R.array.np_statusttOption)
        val filterOptions = ArrayList<String>(trnType.toMutableList())
        filterOptions?.remove("All Type")
        // Pairs each device name with the package at the same index, so NPRDservicePackage needs
        // at least as many entries as NPRDserviceType. A repeated name keeps the last package
        // paired with it.
        for (i in 0..serviceType.size - 1) {
            serviceDetails.put(serviceType[i], servicePackageName[i])
        }
        val serviceNamesAdapter = StringSearchAdapter(this, R.layout.np_listview_raw, R.id.desc, serviceTypes)
        val serviceNames = findViewById<View>(R.id.npserviceOption) as Spinner

        serviceNames.adapter = serviceNamesAdapter
        findViewById<Spinner>(R.id.sp_trntype).visibility = View.GONE
        findViewById<TableLayout>(R.id.cardTable2).visibility = View.GONE
        // Restores the device whose package matches the one saved in preferences; if several
        // entries match, the last one wins.
        for (i in 0..servicePackageName.size - 1) {
            if (getPreferences(Context.MODE_PRIVATE).getString(getString(R.string.np_selectedservies), "")
                == servicePackageName[i].toString()
            ) {
                findViewById<Spinner>(R.id.npserviceOption).setSelection(i)
            }
        }

        // Picking a bank stores its IIN and name and shows the name in the field and in the
        // txnbank label. An item with no description clears both instead. The stored bank name is
        // what Confirm's check looks at.
        findViewById<AutoCompleteTextView>(R.id.bankList).setOnItemClickListener { _, _, position, _ ->
            if (bankAdapter!!.count > 0) {
                val item = bankAdapter!!.getItem(position)!!

                val value = item.description

                if (value != null) {
                    bankIin = item.value
                    bankName = value
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText(bankName)
                    findViewById<TextView>(R.id.txnbank).setText(bankName)
                    return@setOnItemClickListener
                }
            }
            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
            findViewById<TextView>(R.id.txnbank).setText("")

        }


        findViewById<Spinner>(R.id.npserviceOption).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                if (i > 0) {
                    val selectedService = findViewById<Spinner>(R.id.npserviceOption).getSelectedItem().toString()
                    // The !! needs every spinner entry to have a package in serviceDetails, which
                    // the pairing loop guarantees because the spinner shows the same
                    // NPRDserviceType names.
                    servicePackage = serviceDetails[selectedService]!!

                    // Saves the package so the next onCreate can restore the same device; apply
                    // writes it asynchronously.
                    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return
                    with(sharedPref.edit()) {
                        putString(getString(R.string.np_selectedservies), servicePackage)
                        apply()
                    }
                } else {
                    // Choosing the placeholder clears the bank label but leaves servicePackage as
                    // it was.
                    findViewById<TextView>(R.id.txnbank).setText("")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        )
        var btn: Button = findViewById(R.id.buttonConfirm)

        // Confirm checks, in order, that the Aadhaar number is present, a device is chosen, the
        // mobile number is present and exactly 10 characters, both consents are ticked and a bank
        // is picked. The first failure shows its message and stops. When all checks pass, it sends
        // the INFO intent, whose reply now starts capture because showing the bank section set
        // bankSelectionPending to false.
        btn.setOnClickListener(View.OnClickListener {
            // An empty field keeps the previous amount. Integer.parseInt throws
            // NumberFormatException for text that is not a whole number within Int range, and this
            // happens before any check below.
            if(amountEditText.text.toString().length>0){
                amount= Integer.parseInt(amountEditText.text.toString());
            }
            if(findViewById<EditText>(R.id.npet_uid).getText().toString().length==0){
                showErrorDialog(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else  if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition==0) {
                showErrorDialog(this, "Please Select Device Type", R.drawable.nperror)
                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
            }
            else if (findViewById<EditText>(R.id.npet_mobile).getText().toString().length==0) {
                showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else if(findViewById<EditText>(R.id.npet_mobile).getText().toString().length!=10){
                showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }else if (!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked()) {
                showErrorDialog(this, "Please Accept Agent Consent.", R.drawable.nperror)
                return@OnClickListener
            }else if (!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked()) {
                showErrorDialog(this, "Please Accept Customer Consent.", R.drawable.nperror)
                return@OnClickListener
            }else if (bankName.length==0) {
                showErrorDialog(this, "Please Select Bank", R.drawable.nperror)
                findViewById<AutoCompleteTextView>(R.id.bankList).requestFocus()
            } else {
                try {
                    val info = Intent("in.gov.uidai.rdservice.fp.INFO")
                    info.setPackage(servicePackage)
                    startActivityForResult(Intent.createChooser(info, "Select app for fingerprint capture"), infoRequestCode)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }
            }
        })
        // Each preset label copies a fixed amount string resource into the amount field. The
        // amount itself is only read from the field when Confirm is pressed.
        findViewById<TextView>(R.id.fivehundred).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._500))
        }

        findViewById<TextView>(R.id.thousand).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._1500))
        }
        findViewById<TextView>(R.id.hundred).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._1000))
        }
        findViewById<TextView>(R.id.txt_twothousand).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._2000))
        }
        findViewById<TextView>(R.id.txt_threethousand).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._3000))
        }
        findViewById<TextView>(R.id.txt_fivethousand).setOnClickListener{
            amountEditText.setText(resources.getString(R.string._5000))
        }
        // Starts the bank-list request once per screen creation, with an empty body; banks stays
        // empty until it answers.
        fetchBankList("&Method=1","")
        val btn_addmoney: Button = findViewById(R.id.npaepsaddmoney_btn)

        // Add money checks the Aadhaar number, the mobile number, the device and a loaded bank
        // list, then sends the INFO intent. With bankSelectionPending still true, its reply only
        // reveals the bank section and Confirm. The amount, consents and bank are checked later by
        // Confirm.
        btn_addmoney.setOnClickListener(View.OnClickListener {
            if(findViewById<EditText>(R.id.npet_uid).getText().toString().length==0){
                showErrorDialog(this, resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else if (findViewById<EditText>(R.id.npet_mobile).getText().toString().length==0) {
                showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else if(findViewById<EditText>(R.id.npet_mobile).getText().toString().length!=10){
                showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }else if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition==0) {
                showErrorDialog(this, "Please Select Device Type", R.drawable.nperror)
                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
            }else if (banks.size == 0) {
                showErrorDialog(this, "Bank List is Not Found Please Try After Some time", R.drawable.nperror)
                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
            }else {

                try {
                    val info = Intent("in.gov.uidai.rdservice.fp.INFO")
                    info.setPackage(servicePackage)
                    startActivityForResult(
                        Intent.createChooser(info, "Select app for fingerprint capture"),
                        infoRequestCode
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }
            }
        })


    }
}
