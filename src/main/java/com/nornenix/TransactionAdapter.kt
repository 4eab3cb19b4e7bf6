/*
 * Lists bill payment transactions in a RecyclerView and lets the user print a receipt for
 * successful ones. Each row's show button opens a dialog with the bill's details and a field for a
 * convenience fee. Its download button works out a total and requests the transaction's receipt
 * data through the MainActivity held in npApiUtils. A response with STCODE 0 fills an HTML
 * template in a WebView built in code; when that page finishes loading it goes to the platform
 * print service and the webView field is cleared, while other status codes show an error dialog.
 */
package com.nornenix

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.model.BillDetails
import com.nornenix.network.JsonCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * The adapter reads the given list directly for every count and bind, so changes to items are only
 * shown after the usual RecyclerView notify calls.
 */
class TransactionAdapter(
    private val items: ArrayList<BillDetails>,
    private val context: Context
) :
    RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    /**
     * Set by showReceiptWebView when the receipt page starts loading and reset to null by
     * setWebView once it has finished; nothing else in this file reads it.
     */
    private var webView: WebView? = null
    /**
     * Used only for callWebService and showErrorDialog; it is constructed directly here rather
     * than obtained from the passed context.
     */
    private val npApiUtils = MainActivity()

    /**
     * Builds the receipt dialog for one bill, showing its stored fields and an input for the
     * convenience fee before any request is made.
     */
    private fun showReceiptDialog(context: Context, bill: BillDetails) {
        val dialog = Dialog(context, StyleIds.NPDialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close the dialog, so only the cancel button
        // dismisses it; pressing download leaves it open.
        dialog.setCancelable(false)
        dialog.setContentView(LayoutIds.np_trncharge)
        val txttranid = dialog.findViewById<TextView>(ViewIds.txttrnid)
        val txtservicename = dialog.findViewById<TextView>(ViewIds.txtsername)
        val txtcusno = dialog.findViewById<TextView>(ViewIds.txtcid)
        val txttrndate = dialog.findViewById<TextView>(ViewIds.txttrndate)
        val txtstatus = dialog.findViewById<TextView>(ViewIds.txtstatus)
        val txtamt = dialog.findViewById<TextView>(ViewIds.txtamt)
        val et_amt = dialog.findViewById<EditText>(ViewIds.et_amt)
        val btndownload = dialog.findViewById<Button>(ViewIds.downlaod_btn)
        val btncancle = dialog.findViewById<Button>(ViewIds.cancle_btn)

        // The amount shown here is the bill's own amount, without any fee typed into et_amt.
        txtamt.text = bill.amount
        txtservicename.text = bill.serviceName
        txttranid.text = bill.transactionId
        txtcusno.text = bill.customerNo
        txttrndate.text = bill.transactionDate
        txtstatus.text = bill.statusMessage
        // The fee is read from et_amt only when download is pressed, so the value at that moment
        // is what goes into the total.
        btndownload.setOnClickListener { v ->
            submitAmount(
                et_amt,
                bill,
                this@TransactionAdapter,
                context,
                v
            )
        }
        btncancle.setOnClickListener { v -> dismissDialog(dialog, v) }
        dialog.show()
    }

    /**
     * Sends an already loaded WebView to the system print service; on devices below the required
     * API levels nothing happens and no error is raised.
     */
    private fun printWebView(webView: WebView) {
        val printManager: PrintManager?
        printManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else {
            null
        }
        val printAdapter: PrintDocumentAdapter?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        } else {
            printAdapter = null
        }
        // On KITKAT the manager exists but the adapter is null, so nothing is printed;
        // printing runs only from LOLLIPOP.
        if (printManager != null && printAdapter != null) {
            // The job is named "Document" and uses default print attributes, leaving page size and
            // orientation to the print dialog.
            printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
        }
    }

    /**
     * Fills the receipt HTML by direct string interpolation of each value, so any text in a field
     * is placed into the markup as is. Customer No and Bill Amount come from bill, Total amount
     * from formattedAmount and the fee from convenienceFee; every other row uses the values parsed
     * from the response.
     */
    private fun showReceiptWebView(
        bill: BillDetails,
        formattedAmount: String,
        firmName: String,
        transactionDate: String,
        billerId: String,
        transactionId: String,
        transactionMode: String,
        customerName: String,
        billPeriod: String,
        billNumber: String,
        billDate: String,
        dueDate: String,
        convenienceFee: String,
        billerName: String,
        initiatingChannel: String,
        approvalNumber: String,
        transactionStatus: String,
        referenceMobile: String
    ) {
        // A new WebView is made for every receipt, so repeated downloads each load and print their
        // own page.
        val webView = WebView(context)
        this.webView = webView
        // Printing is started from onPageFinished because the print adapter should only be created
        // once the content has loaded; returning false from shouldOverrideUrlLoading lets the
        // WebView itself handle any navigation.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                printReceipt(this@TransactionAdapter, view)
                setWebView(this@TransactionAdapter, null)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        // Loaded as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(
            null,
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">\n body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n.auto-style2 { text-align: justify; }\n.auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\ntr { border-bottom: 1px solid black;border-collapse: collapse; }\n\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n.newStyle2 {\nborder-collapse: collapse;\n }\n</style><script type=\"text/javascript\"></script>\n</head>\n<body onload=\"gotoHtml()\">\n<table style=\"width: 400px; margin: 0px auto auto auto; border: none; height: 100px;\">\n<tr>\n<td style=\"border-bottom: none\">\n<table style=\"border-bottom: none;width:100%;\">\n<tr>\n<td class=\"auto-style2\">&nbsp;</td>\n<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/bbps.png\" style=\"width:100px; height:34px;\" />\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td>\n<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtfirmname \"  style=\"font-family:7px;\">${firmName}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px\" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillerName\" style=\"font-family:7px;\">${billerName}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px\" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillerId \" style=\"font-family:7px;\">${billerId}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtcusmob\" style=\"font-family:7px;\">${bill.customerNo}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txttrnId \" style=\"font-family:7px;\">${transactionId}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" trCustName \" style=\"font-family:7px;\">${customerName}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtMobileNo \" style=\"font-family:7px;\">${referenceMobile}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<tr id=\" trBillDate \">\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillDate \" style=\"font-family:7px;\">${billDate}</td>\n</tr>\n<tr id=\" lineBillperiod \">\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr id=\" trBillPeriod \">\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillPeriod \" style=\"font-family:7px;\">${billPeriod}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillNo \" style=\"font-family:7px;\">${billNumber}</td>\n</tr>\n<tr id=\" tdDD \">\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr id=\" trDueDate \">\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtDueDate \"style=\"font-family:7px;\">${dueDate}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtBillAmount \"style=\"font-family:7px;\">${bill.amount}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtSCharge \"style=\"font-family:7px;\">${convenienceFee}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtTotalAmount \" style=\"font-family:7px;\">${formattedAmount}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtTrnDate \" style=\"font-family:7px;\">${transactionDate}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtInitChannel \" style=\"font-family:7px;\">${initiatingChannel}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n<td class=\" auto -style2\">:</td>\n<td id=\"txtTrnMode\" style=\"font-family:7px;\">${transactionMode}</td>\n</tr>\n<tr>\n</td>\n<td colspan=\"4\">\n<hr style=\"height : - 6 px \" />\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n<td class=\"auto -style2\">:</td>\n<td id=\" txtStatus\" style=\"font-family:7px;\">${transactionStatus}</td>\n</tr>\n<tr>\n<td colspan=\"4\">\n<hr style=\" height : - 6 px\"/>\n</td>\n</tr>\n<tr>\n<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n<td class=\" auto -style2\">:</td>\n<td id=\" txtApprovalNo \" style=\"font-family:7px;\">${approvalNumber}</td>\n</tr>\n</table>\n</td>\n</tr>\n        </tr>\n<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n        </tr>\n    </table>\n</body>\n</html>",
            "text/HTML",
            "UTF-8",
            null
        )
    }

    /**
     * On STCODE 0, STMSG is read as an object of receipt fields; on any other code it is read as a
     * plain message string. A missing or mistyped key throws JSONException, which is only printed,
     * so neither a receipt nor an error dialog appears in that case.
     */
    private fun parseReceipt(
        responseObject: JSONObject,
        bill: BillDetails,
        formattedAmount: String,
        convenienceFee: String
    ) {
        try {
            if (responseObject.getInt("STCODE") == 0) {
                val data = responseObject.getJSONObject("STMSG")
                // Arguments are positional and all Strings, so their order must match
                // showReceiptWebView's parameters; a swapped pair would still compile and just
                // print the wrong values. The fee is not from the response but the value the user
                // typed.
                showReceiptWebView(
                    bill,
                    formattedAmount,
                    data.getString("FRNM"),
                    data.getString("TRDT"),
                    data.getString("BLID"),
                    data.getString("TRID"),
                    data.getString("TRMD"),
                    data.getString("CSNM"),
                    data.getString("BLPR"),
                    data.getString("BLNO"),
                    data.getString("BLDT"),
                    data.getString("DUDT"),
                    convenienceFee,
                    data.getString("BLNM"),
                    data.getString("INCH"),
                    data.getString("APNO"),
                    data.getString("TRST"),
                    data.getString("RFMN")
                )
            } else {
                // The error dialog shows the server's STMSG text as its message.
                npApiUtils.showErrorDialog(
                    context,
                    responseObject.getString("STMSG"),
                    AppResourceIds.nperror
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies each field of the item into the holder's views; customerNameView receives
     * serviceName.
     */
    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = items[position]
        holder.amountView.text = item.amount
        holder.tranIdView.text = item.transactionId
        holder.dateView.text = item.transactionDate
        holder.customerNoView.text = item.customerNo
        holder.statusView.text = item.status
        holder.messageView.text = item.statusMessage
        holder.serviceIdView.text = item.serviceId
        holder.providerView.text = item.providerId
        holder.customerNameView.text = item.serviceName
        holder.serviceTypeView.text = item.serviceType
        holder.operatorIdView.text = item.operatorId
        val status = item.status
        // The check is case-sensitive: a status of "Success" or "Successful" shows the button,
        // while "SUCCESS" or "Failed" hides it.
        holder.showButton
            .visibility = if (status.contains("Success")) View.VISIBLE else View.GONE
        // The listener is set again on every bind so a recycled holder opens the dialog for its
        // current item, not the one it showed before.
        holder.showButton.setOnClickListener { v -> onReceiptClick(this, item, v) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutIds.serlistrpt_npcustom_row,
            parent,
            false
        )
        return TransactionViewHolder(view)
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets text and
     * visibility.
     */
    class TransactionViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val tranIdView: TextView
        val dateView: TextView
        val amountView: TextView
        val customerNoView: TextView
        val statusView: TextView
        val messageView: TextView
        val customerNameView: TextView
        val serviceTypeView: TextView
        val providerView: TextView
        val serviceIdView: TextView
        val operatorIdView: TextView
        val showButton: Button

        init {
            tranIdView = itemView.findViewById(ViewIds.tranid)
            dateView = itemView.findViewById(ViewIds.trn_date)
            amountView = itemView.findViewById(ViewIds.trn_amount)
            customerNoView = itemView.findViewById(ViewIds.tcusno)
            statusView = itemView.findViewById(ViewIds.trnstatus)
            messageView = itemView.findViewById(ViewIds.trnstmsg)
            customerNameView = itemView.findViewById(ViewIds.trnsername)
            serviceTypeView = itemView.findViewById(ViewIds.tsertype)
            providerView = itemView.findViewById(ViewIds.tproid)
            serviceIdView = itemView.findViewById(ViewIds.tserid)
            operatorIdView = itemView.findViewById(ViewIds.toprid)
            showButton = itemView.findViewById(ViewIds.npbtn_show)
        }
    }

    /**
     * Helpers take the adapter as a parameter and, being inside the class, can reach its private
     * members; listeners and the network callback go through them.
     */
    companion object {
        /**
         * Called from onPageFinished with the WebView whose receipt has just loaded.
         */
        fun printReceipt(adapter: TransactionAdapter, webView: WebView) {
            adapter.printWebView(webView)
        }

        /**
         * Hands a web service response to parseReceipt, keeping the bill, total and fee captured
         * when download was pressed.
         */
        fun handleReceiptResponse(
            adapter: TransactionAdapter,
            responseObject: JSONObject,
            bill: BillDetails,
            formattedAmount: String,
            convenienceFee: String
        ) {
            adapter.parseReceipt(responseObject, bill, formattedAmount, convenienceFee)
        }

        /**
         * Called with null after printing starts, so the adapter stops holding the finished
         * WebView.
         */
        fun setWebView(adapter: TransactionAdapter, webView: WebView?) {
            adapter.webView = webView
        }

        /**
         * The clicked view is unused; the dialog is built with the adapter's context rather than
         * the row's.
         */
        private fun onReceiptClick(
            adapter: TransactionAdapter,
            bill: BillDetails,
            view: View
        ) {
            adapter.showReceiptDialog(adapter.context, bill)
        }

        /**
         * The clicked view is unused; only the given dialog is dismissed.
         */
        private fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        // Adds the entered convenience fee to the bill amount, then requests the receipt data.
        private fun submitAmount(
            et_amt: TextView,
            bill: BillDetails,
            adapter: TransactionAdapter,
            context: Context,
            view: View
        ) {
            // Example: bill amount "100.50" with "10" typed gives a fee of "10" and a total of
            // "110.5"; an empty field gives a fee of "0" and the bill amount string unchanged.
            val enteredAmount = et_amt.text.toString()
            val formattedAmount: String
            val convenienceFee: String
            if (enteredAmount != "") {
                // Non-numeric input such as "abc" returns here silently, so no request is sent and
                // the dialog stays open with no message.
                if (enteredAmount.toDoubleOrNull() == null) {
                    return
                }
                convenienceFee = enteredAmount
                formattedAmount =
                    (bill.amount!!.toDouble() + convenienceFee.toDouble()).toString()
            } else {
                // With no fee, bill.amount is passed through as the total without being parsed,
                // but it must still be non-null.
                formattedAmount = bill.amount!!
                convenienceFee = "0"
            }

            // The request names the receipt request type and the transaction id in TNO, along with
            // the method and service names; the total and fee never go to the server and are only
            // carried to the callback.
            adapter.npApiUtils.callWebService(
                "<REQTYPE>NPWAUBTRD</REQTYPE><TNO>${bill.transactionId}</TNO>",
                "NPWA_UBTrnRecData",
                "AppService.asmx",
                context,
                object : JsonCallback {
                    // The interface's own onResponse runs first, then the response is passed on
                    // for parsing with the values captured above.
                    override fun onResponse(responseObject: JSONObject) {
                        super.onResponse(responseObject)
                        handleReceiptResponse(
                            adapter,
                            responseObject,
                            bill,
                            formattedAmount,
                            convenienceFee
                        )
                    }
                }
            )
        }
    }
}
