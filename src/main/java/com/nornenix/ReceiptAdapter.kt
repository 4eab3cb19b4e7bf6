/*
 * Lists bill payment records in a RecyclerView and prints a receipt for the successful ones.
 * onBindViewHolder copies each BillDetails field into the row's views and shows the row's button
 * only when the status starts with "Success". Tapping that button builds an HTML receipt from six
 * of the record's fields and loads it into a new WebView that is never attached to a layout. Once
 * the page has finished loading, printView hands that WebView to the system print service.
 * receiptView holds the WebView from the load until the print call, and is cleared after it.
 */
package com.nornenix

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
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.model.BillDetails

class ReceiptAdapter(
    mData: ArrayList<BillDetails>,
    context: Context
) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {
    /**
     * Used to create the receipt WebView and to get the PrintManager; it is declared nullable,
     * although the constructor always passes a non-null value.
     */
    private var context: Context? = context

    init {
        // A MainActivity instance is created here and not kept
        MainActivity()
    }

    /**
     * Holds the caller's list by reference; the adapter only reads it, so changes the caller makes
     * appear after the RecyclerView is told to refresh.
     */
    private val items: ArrayList<BillDetails> = mData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
        // inflate the layout file
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.serlistrpt_npcustom_row, parent, false)
        return ReceiptViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReceiptViewHolder, pos: Int) {
        // pos indexes items directly and ranges from 0 to getItemCount() - 1.
        val details = items[pos]
        holder.amount.text = details.amount
        holder.tranId.text = details.transactionId
        holder.date.text = details.transactionDate
        holder.custNo.text = details.customerNo
        holder.status.text = details.status
        holder.statusMsg.text = details.statusMessage
        holder.serviceId.text = details.serviceId
        holder.providerId.text = details.providerId
        holder.serviceName.text = details.serviceName
        holder.serviceType.text = details.serviceType
        holder.operatorId.text = details.operatorId

        // This is a case-sensitive prefix test: "Success" and "Successful" show the button, while
        // "success" or "Failed" hide it. GONE also removes the button's space in the row.
        if (details.status.startsWith("Success"))
            holder.showButton.visibility = View.VISIBLE
        else
            holder.showButton.visibility = View.GONE

        // The listener is set again on every bind, so a recycled row's button acts on the record
        // now bound and not on the one it showed before.
        holder.showButton.setOnClickListener { view -> onShowClick(details, view) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private var receiptView: WebView? = null

    /**
     * The receipt shows statusMessage under Status, not status. Each !! throws
     * NullPointerException if that field is null, before any WebView is created.
     */
    private fun onShowClick(details: BillDetails, view: View) {
        val amount = details.amount!!
        val tranId = details.transactionId!!
        val status = details.statusMessage!!
        val txDate = details.transactionDate!!
        val custNo = details.customerNo!!
        val serviceName = details.serviceName!!
        loadReceipt(amount, tranId, status, txDate, custNo, serviceName)
    }

    /**
     * Every tap builds a fresh WebView. The six values are joined into the markup exactly as they
     * are, with no escaping.
     */
    private fun loadReceipt(
        amount: String,
        tranId: String,
        status: String,
        txDate: String,
        custNo: String,
        serviceName: String
    ) {
        // context!! throws if context is null.
        val webView = WebView(context!!)
        // The adapter keeps a reference to the WebView while its page loads.
        receiptView = webView
        webView.webViewClient = object : WebViewClient() {
            // Returning false keeps any navigation inside this WebView instead of handing the URL
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

            // Printing waits for this callback so that the print adapter is built from the fully
            // loaded receipt page.
            override fun onPageFinished(view: WebView, url: String) {
                printView(view)
                receiptView = null
            }
        }
        // Uses a null base URL with inline markup. The values fill the table cells in the order
        // Txn No., Txn Date, Service, Cust ID/No, Status and Amount. The print-only style sets
        // zero page margins and a white background.
        webView.loadDataWithBaseURL(
            null,
            "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                    "        @page {\n" +
                    "            size: auto; /* auto is the initial value */\n" +
                    "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                    "        }\n" +
                    "\n" +
                    "        html {\n" +
                    "            background-color: #FFFFFF;\n" +
                    "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                    "        }\n" +
                    "    </style>\n" +
                    "    <style type=\"text/css\">\n" +
                    "        .auto-style2 {\n" +
                    "            text-align: justify;\n" +
                    "        }\n" +
                    "\n" +
                    "        .auto-style4 {\n" +
                    "            text-align: right;\n" +
                    "            height: 2px;\n" +
                    "            margin-top: 0px;\n" +
                    "        }\n" +
                    "\n" +
                    "        tr {\n" +
                    "            border-bottom: 1px solid black;\n" +
                    "            border-collapse: collapse;\n" +
                    "        }\n" +
                    "\n" +
                    "        \u200b.newStyle1 {\n" +
                    "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                    "        }\n" +
                    "\n" +
                    "        .newStyle2 {\n" +
                    "            border-collapse: collapse;\n" +
                    "        }\n" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<body onload=\"gotoHtml()\">\n" +
                    "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                    "        <tr style=\"border: none;\">\n" +
                    "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                    "                <div style=\"height: 15px; width:100%;\">\n" +
                    "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                    "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                    "                    </h4>\n" +
                    "                </div>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr>\n" +
                    "            <td>\n" +
                    "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                    "                    <tr style=\"border: none;padding:0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + tranId + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + txDate + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: none;padding:0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + serviceName + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custNo + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n" +
                    "                    </tr>\n" +
                    "                    <tr style=\"border: 0px;\">\n" +
                    "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                    "                        <td class=\"auto-style2\">:</td>\n" +
                    "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amount + "</td>\n" +
                    "                    </tr>\n" +
                    "                </table>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "        <tr>\n" +
                    "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                    "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "</body>\n" +
                    "</html>", "text/HTML", "UTF-8", null)
    }

    /**
     * This is gated by Android version: API 19 and up gets the PrintManager, and API 21 and up
     * creates the adapter and prints. Below 21 the method returns without printing anything.
     */
    private fun printView(view: WebView) {
        var printManager: PrintManager? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context?.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        var printAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = view.createPrintDocumentAdapter("Document")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both !! hold here, because the API 21 check also passes the API 19 check, so both
            // values were assigned. The job is named "Document" and uses default attributes, so
            // the user picks the printer and paper in the system dialog.
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Holds one row's views, looked up once when the row is created, so rebinding only sets their
     * text and visibility.
     */
    class ReceiptViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val tranId: TextView
        val date: TextView
        val amount: TextView
        val custNo: TextView
        val status: TextView
        val statusMsg: TextView
        val serviceName: TextView
        val serviceType: TextView
        val providerId: TextView
        val serviceId: TextView
        val operatorId: TextView
        val showButton: Button

        /**
         * Each lookup is cast; a layout that lacks one of these ids, or holds a different view
         * type under it, makes construction throw.
         */
        init {
            tranId = row.findViewById<View>(ViewIds.tranid) as TextView
            date = row.findViewById<View>(ViewIds.trn_date) as TextView
            amount = row.findViewById<View>(ViewIds.trn_amount) as TextView
            custNo = row.findViewById<View>(ViewIds.tcusno) as TextView
            status = row.findViewById<View>(ViewIds.trnstatus) as TextView
            statusMsg = row.findViewById<View>(ViewIds.trnstmsg) as TextView
            serviceName = row.findViewById<View>(ViewIds.trnsername) as TextView
            serviceType = row.findViewById<View>(ViewIds.tsertype) as TextView
            providerId = row.findViewById<View>(ViewIds.tproid) as TextView
            serviceId = row.findViewById<View>(ViewIds.tserid) as TextView
            operatorId = row.findViewById<View>(ViewIds.toprid) as TextView
            showButton = row.findViewById<View>(ViewIds.npbtn_show) as Button
        }
    }
}
