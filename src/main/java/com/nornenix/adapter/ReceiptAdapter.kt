/*
 * Shows a list of account transactions in a RecyclerView and prints a receipt for a row on
 * request. onCreateViewHolder inflates a row and ReceiptViewHolder caches its views.
 * onBindViewHolder fills the row's text and shows the button only for some statuses. A click
 * checks the service charge, works out the total and, depending on pageType, builds either the
 * MATM or the AEPS HTML receipt in an off-screen WebView. When that page finishes loading, the
 * WebView is handed to printWebView, which sends it to the Android print framework; the webView
 * field holds the WebView only between building and printing.
 */
package com.nornenix.adapter

import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.LayoutIds
import com.nornenix.MainActivity
import com.nornenix.StringResources
import com.nornenix.ViewIds
import com.nornenix.model.AccountInfo

/**
 * Adapter over a fixed list of AccountInfo records. pageType is set once per adapter, so every row
 * gets the same treatment: "matm" selects the card-based layout and receipt, and any other value
 * selects the AEPS receipt.
 */
class ReceiptAdapter(
    private val items: ArrayList<AccountInfo>,
    private val context: Context,
    private val pageType: String
) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {

    /**
     * Points to the receipt WebView from the moment a builder creates it until its page has loaded
     * and been sent to print, after which it is set back to null. A second click before the first
     * page finishes replaces the reference with the newer view.
     */
    private var webView: WebView? = null

    init {
        MainActivity()
    }

    /**
     * Turns a fully loaded WebView into a print job with default PrintAttributes, so the system
     * print dialog chooses paper and printer. Below KitKat every branch yields null and nothing is
     * printed, because the print framework only exists from that level.
     */
    private fun printWebView(webView: WebView) {
        val printManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        } else null

        // From Lollipop the adapter factory takes a document name, which becomes the default name
        // of the printed file. KitKat only has the older no-argument form.
        val documentAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.createPrintDocumentAdapter("Document")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.createPrintDocumentAdapter()
        } else null

        // This check must match the two above: both printManager and documentAdapter are non-null
        // only on KitKat or later, which the !! operators rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", documentAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Renders the MATM receipt and starts printing it. The rows are member, transaction ID, type,
     * date, customer number, card number (filled from uidNo), bank reference, status, amount,
     * convenience fee and total. Printing happens later, from the WebView callback, not before
     * this method returns.
     */
    private fun buildMatmReceipt(
        memberName: String,
        transactionId: String,
        transactionType: String,
        transactionDate: String,
        bankName: String,
        mobileNo: String,
        uidNo: String,
        bankRefNo: String,
        status: String,
        amount: String,
        serviceCharges: String,
        totalAmount: String
    ) {
        // The WebView is built from the adapter's context and never added to a layout; it exists
        // only so its loaded page can be printed.
        val htmlView = WebView(context)
        webView = htmlView
        // The client must be set before loadDataWithBaseURL below, or onPageFinished would not
        // reach this callback and printing would never start.
        htmlView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load any navigation itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

            // This runs only after the HTML has loaded, which is the earliest point at which the
            // print adapter can capture the whole page. After that the field is cleared.
            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                webView = null
            }
        }

        // Each value is placed straight into the markup through string templates, and every
        // label/value pair is followed by a full-width horizontal rule. The logo is an absolute
        // android_asset URL.
        val htmlContent = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
                "<title>MATM</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b" +
                ".newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style>" +
                "</head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\">" +
                "<table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" />" +
                "</td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;" +
                "margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtMember\" colspan=\"1\">$memberName</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnID\" colspan=\"1\">$transactionId</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnType\">$transactionType</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnDate\">$transactionDate</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">$mobileNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Card No</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtAadhaarNo\" colspan=\"1\">$uidNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtBankRefNo\" colspan=\"1\">$bankRefNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtStatus\">$status</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtAmount\">$amount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtSCharge\">$serviceCharges</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTotalAmount\">$totalAmount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr>" +
                "<tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> " +
                "</font></td></tr></table></body></html>"

        // A null base URL is passed because nothing in the page uses a relative link. Loading is
        // asynchronous, and onPageFinished above takes over once it completes.
        htmlView.loadDataWithBaseURL(null, htmlContent, "text/HTML", "UTF-8", null)
    }

    /**
     * Does the same as buildMatmReceipt, but for the AEPS layout. Compared with MATM, it adds a
     * Bank Name row and an Available Balance row taken from the extra balance parameter, labels
     * uidNo as Aadhaar No, and uses a different logo asset.
     */
    private fun buildAepsReceipt(
        memberName: String,
        transactionId: String,
        transactionType: String,
        transactionDate: String,
        bankName: String,
        mobileNo: String,
        uidNo: String,
        bankRefNo: String,
        status: String,
        amount: String,
        serviceCharges: String,
        totalAmount: String,
        balance: String
    ) {
        // This WebView's lifecycle matches the MATM builder's: it is created off-screen, kept in
        // webView, printed from onPageFinished, then released.
        val htmlView = WebView(context)
        webView = htmlView
        htmlView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                webView = null
            }
        }

        // The row order here sets the printed order. Available Balance comes straight after Bank
        // Ref No, and the amount rows follow Status.
        val htmlContent = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
                "<title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b" +
                ".newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style>" +
                "</head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\">" +
                "<table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" />" +
                "</td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;" +
                "margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtMember\" colspan=\"1\">$memberName</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnID\" colspan=\"1\">$transactionId</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnType\">$transactionType</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTrnDate\">$transactionDate</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtBankName\" colspan=\"1\">$bankName</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">$mobileNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtAadhaarNo\" colspan=\"1\">$uidNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtBankRefNo\" colspan=\"1\">$bankRefNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtBankRefNo\" colspan=\"1\">$balance</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtStatus\">$status</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtAmount\">$amount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtSCharge\">$serviceCharges</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTotalAmount\">$totalAmount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr>" +
                "<tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> " +
                "</font></td></tr></table></body></html>"

        // Printing starts only after this asynchronous load finishes, through the client set
        // above.
        htmlView.loadDataWithBaseURL(null, htmlContent, "text/HTML", "UTF-8", null)
    }

    /**
     * Fills the recycled row views from items[position] and, on every bind, replaces the button's
     * click listener. The listener therefore always captures the item that is currently shown in
     * that row.
     */
    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        val item = items[position]

        holder.amountText.text = item.amount
        holder.trnIdText.text = item.transactionId
        holder.dateText.text = item.transactionDate
        holder.mobileText.text = item.mobileNo
        holder.typeText.text = item.transactionType
        holder.balanceText.text = item.balance
        holder.uidText.text = item.uidNo
        holder.bankRefText.text = item.bankRefNo
        holder.bankNameText.text = item.bankName

        // Both branches show the status text. The "matm" branch also relabels the UID field as a
        // card number and hides the bank details row. Because pageType never changes, no row needs
        // these changes undone when it is recycled.
        holder.descriptionText.text = pageType.let { page ->
            when (page) {
                "matm" -> {
                    holder.uidLabel.text = context.resources.getString(StringResources.card_no)
                    holder.bankDetailsRow.visibility = View.GONE
                    item.status
                }

                else -> item.status
            }
        }

        // The match is exact and case-sensitive. For example, "Success" shows the button, while
        // "success", "Failed" or a null status hide it, so only these three statuses can print a
        // receipt.
        holder.showButton.visibility =
            if (
                item.status.equals("Success")
                || item.status.equals("Pending")
                || item.status.equals("Initiated")
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        holder.showButton.setOnClickListener {
            // The click does nothing when serviceCharge is empty or fails the pattern. The pattern
            // admits only unsigned decimals such as "10" or "10.50", and rejects "10.", "-5" and
            // "₹10". A null serviceCharge throws at the first !!.
            if (item.serviceCharge!!.isNotEmpty() && RegexMatcher.matches(item.serviceCharge!!, "^[0-9]+(\\.[0-9]+)?$")) {
                // Adds the amounts as doubles and formats the result with Double.toString. For
                // example, serviceCharge "10" and amount "500" give "510.0". An amount that does
                // not parse as a number throws NumberFormatException.
                val totalAmount = (item.serviceCharge!!.toDouble() + item.amount!!.toDouble()).toString()

                // Every field passed on is asserted non-null, so any null field in the item throws
                // on click instead of printing a blank. The AEPS builder also requires balance.
                when {
                    pageType == "matm" -> buildMatmReceipt(
                        item.memberName!!, item.transactionId!!, item.transactionType!!, item.transactionDate!!, item.bankName!!,
                        item.mobileNo!!, item.uidNo!!, item.bankRefNo!!, item.status!!, item.amount!!, item.serviceCharge!!, totalAmount
                    )

                    else -> buildAepsReceipt(
                        item.memberName!!, item.transactionId!!, item.transactionType!!, item.transactionDate!!, item.bankName!!,
                        item.mobileNo!!, item.uidNo!!, item.bankRefNo!!, item.status!!, item.amount!!, item.serviceCharge!!, totalAmount, item.balance!!
                    )

                }
            }
        }
    }

    /**
     * The row count always equals the size of the list the adapter was given.
     */
    override fun getItemCount(): Int = items.size

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Passing the parent still
     * lets the row's layout parameters resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder = ReceiptViewHolder(
        LayoutInflater.from(parent.context).inflate(LayoutIds.npaeps_row, parent, false)
    )

    /**
     * Looks up every row view once, when the holder is created, so binding only sets values. Each
     * ID must exist in the inflated row layout, or the non-null property types fail as soon as the
     * holder is constructed.
     */
    class ReceiptViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val trnIdText: TextView = itemView.findViewById(ViewIds.txt_trnid)
        val typeText: TextView = itemView.findViewById(ViewIds.txt_trntype)
        val dateText: TextView = itemView.findViewById(ViewIds.txt_trndate)
        val uidText: TextView = itemView.findViewById(ViewIds.txt_uid)
        val uidLabel: TextView = itemView.findViewById(ViewIds.lbl_uid)
        val amountText: TextView = itemView.findViewById(ViewIds.txt_amt)
        val mobileText: TextView = itemView.findViewById(ViewIds.txt_mobno)
        val bankRefText: TextView = itemView.findViewById(ViewIds.txt_bankrefno)
        val bankNameText: TextView = itemView.findViewById(ViewIds.txt_bankname)
        val descriptionText: TextView = itemView.findViewById(ViewIds.txt_stdiscription)
        val balanceText: TextView = itemView.findViewById(ViewIds.txt_abl)
        val bankDetailsRow: TableRow = itemView.findViewById(ViewIds.trbankdetails)
        val showButton: Button = itemView.findViewById(ViewIds.npbtn_show)
    }
}
