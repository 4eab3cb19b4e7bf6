/*
 * Screen that collects a wallet transaction status, a date range and a mobile number, sends them
 * to the server as one request, and opens a list screen with the records that come back. onCreate
 * fills statusIdMap from two parallel string arrays, so the spinner shows labels while the request
 * carries the matching ids. It also seeds both dates with today and wires up the date pickers and
 * the search button. The search reads the dates straight from the two text views, so the pickers
 * only need to update those views. The reply arrives through a JsonCallback in parseResponse,
 * which hands the records to the next screen through AppState.customerDetails.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.model.AppState
import com.nornenix.model.CustomerDetails
import com.nornenix.network.JsonCallback
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar
import java.util.HashMap

open class NPWalletReport : MainActivity() {

    private var statusSpinner: Spinner? = null
    /**
     * Id of the chosen spinner label, looked up in statusIdMap at search time; it stays null if
     * the label has no entry in the map.
     */
    private var statusId: String? = null
    private var statusIdMap: HashMap<String, String>? = null

    /**
     * Start date parts with a one-based month (1 to 12), so they print directly; the month is
     * turned back to zero-based only when it is passed to DatePickerDialog.
     */
    private var fromYear: Int = 0
    private var fromMonth: Int = 0
    private var fromDay: Int = 0

    private var toYear: Int = 0
    private var toMonth: Int = 0
    private var toDay: Int = 0

    /**
     * Set to today's date in onCreate and overwritten from the two text views on every search.
     */
    private var fromDate: String? = null
    private var toDate: String? = null
    private var dateLabel: String? = null

    /**
     * Filled by parseResponse and then shared with the list screen through
     * AppState.customerDetails.
     */
    private val records: ArrayList<CustomerDetails> = arrayListOf()

    private fun onSearchClick(fromDateView: TextView, toDateView: TextView, mobileInput: EditText, view: View) {
        // A position of -1 means no status is chosen; the error is shown on the spinner's first
        // child view, which must be a TextView.
        val selectedPos = statusSpinner!!.selectedItemPosition
        if (selectedPos < 0) {
            val errView = statusSpinner!!.getChildAt(0) as TextView
            errView.error = resources.getString(StringResources.plsselectstatusoption)
            statusSpinner!!.requestFocus()
            return
        }
        val selectedLabel = statusSpinner!!.selectedItem.toString()
        statusId = statusIdMap!![selectedLabel]
        assert(statusId != null)
        fromDate = fromDateView.text.toString()
        toDate = toDateView.text.toString()
        val mobileNo = mobileInput.text.toString()
        // The dates go in exactly as the views show them (day/month/year, no zero padding). The
        // mobile number is sent as typed and may be empty, since nothing checks it.
        val req = "<REQTYPE>NPWAEPPWTR</REQTYPE><FDT>$fromDate</FDT><TDT>$toDate</TDT><ST>$statusId</ST><CMOBNO>$mobileNo</CMOBNO>"
        // The reply comes back later through the callback, which runs the base handling first and
        // then parseResponse.
        callWebService(req, "NPWA_EPPWTransactionRep", "AppService.asmx", this, object : JsonCallback {
            override fun onResponse(jsonObject: JSONObject) {
                super.onResponse(jsonObject)
                parseResponse(jsonObject)
            }
        })
    }

    /**
     * Returns null on every path; the real outcome is navigation or an error dialog. Any
     * exception, such as a missing key or an STMSG of another JSON type, is printed and swallowed,
     * so the user sees nothing.
     */
    private fun parseResponse(response: JSONObject): ArrayList<CustomerDetails>? {
        try {
            val stcode = response.getInt("STCODE")
            if (stcode == 0) {
                val stmsgRaw = response.get("STMSG")
                // STMSG holds either an array of records or, for a single record, a plain object;
                // both branches read the same seven keys into a CustomerDetails.
                if (stmsgRaw is JSONArray) {
                    val stmsgArr = response.getJSONArray("STMSG")
                    val len = stmsgArr.length()
                    for (idx in 0 until len) {
                        val rec = stmsgArr.getJSONObject(idx)
                        val custDetails = CustomerDetails()
                        custDetails.transactionId = rec.getString("TRNID")
                        custDetails.transactionDate = rec.getString("TRNDATE")
                        custDetails.customerMobile = rec.getString("CMOBNO")
                        custDetails.amount = rec.getString("AMT")
                        custDetails.brNo = rec.getString("BRNO")
                        custDetails.status = rec.getString("STATUS")
                        custDetails.statusMessage = rec.getString("STATUSMSG")
                        records.add(custDetails)
                    }
                } else {
                    val rec = response.getJSONObject("STMSG")
                    val custDetails = CustomerDetails()
                    custDetails.transactionId = rec.getString("TRNID")
                    custDetails.transactionDate = rec.getString("TRNDATE")
                    custDetails.customerMobile = rec.getString("CMOBNO")
                    custDetails.amount = rec.getString("AMT")
                    custDetails.brNo = rec.getString("BRNO")
                    custDetails.status = rec.getString("STATUS")
                    custDetails.statusMessage = rec.getString("STATUSMSG")
                    records.add(custDetails)
                }
                // If STMSG was an empty array, nothing is added, and the screen stays as it is
                // with no message.
                if (records.size > 0) {
                    AppState.customerDetails = records
                    val intent = Intent(this, NPWalletrptlist::class.java)
                    startActivity(intent)
                    overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    // Finishing here means back from the list screen does not return to this form.
                    finish()
                }
                return null
            } else {
                // For a nonzero STCODE, STMSG is read as the error text for the dialog.
                val stmsg = response.getString("STMSG")
                showErrorDialog(this, stmsg, AppResourceIds.nperror)
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the base handling, the report list screen is opened with the reverse slide
        // animation.
        startActivity(Intent(this, NPReportList::class.java))
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_npwallet_report)
        // AppState.colour must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        val colorValue = Color.parseColor(AppState.colour)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(colorValue))
        var statusList: ArrayList<String> = arrayListOf()
        statusIdMap = HashMap()
        statusSpinner = findViewById(ViewIds.wallet_status)
        val fromDateView = findViewById<TextView>(ViewIds.setwalletFromdate)
        val toDateView = findViewById<TextView>(ViewIds.setwalletTodate)
        val searchButton = findViewById<Button>(ViewIds.btn_walletreport)
        val mobileInput = findViewById<EditText>(ViewIds.mobileno)

        val statusArray = resources.getStringArray(AttrResources.np_statusOption)
        val idArray = resources.getStringArray(AttrResources.np_statusID)
        val mutableStatus: ArrayList<String> = ArrayList(listOf(*statusArray))
        // Labels are paired with ids by index, so label i maps to idArray[i]. A shorter id array
        // throws, and a duplicate label keeps the last id.
        statusArray.forEachIndexed { arrIdx, statusName ->
            statusIdMap!![statusName] = idArray[arrIdx]
        }
        val adapter = StringSearchAdapter(this, LayoutIds.np_listview_raw, ViewIds.desc, mutableStatus)
        statusSpinner!!.setAdapter(adapter)

        val today = Calendar.getInstance()
        fromYear = today.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1. For example, day 5 with Calendar.MONTH 2
        // gives the label "5/3/" followed by the year.
        fromMonth = today.get(Calendar.MONTH) + 1
        fromDay = today.get(Calendar.DAY_OF_MONTH)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay

        fromDate = "$fromDay/$fromMonth/$fromYear"
        toDate = "$toDay/$toMonth/$toYear"
        dateLabel = "$fromDay/$fromMonth/$fromYear"
        fromDateView.text = dateLabel
        toDateView.text = dateLabel

        fromDateView.setOnClickListener { v ->
            val datePicker = DatePickerDialog(this, { picker, y, m, d ->
                fromDay = d
                // The picker reports a zero-based month. It is stored +1, and the -1 when the
                // dialog is built reopens the picker on the last chosen date.
                fromMonth = m + 1
                fromYear = y
                fromDateView.text = StringBuilder().append(fromDay).append("/").append(fromMonth).append("/").append(fromYear)
            }, fromYear, fromMonth - 1, fromDay)
            datePicker.show()
        }
        toDateView.setOnClickListener { v ->
            val datePicker = DatePickerDialog(this, { picker, y, m, d ->
                toDay = d
                // Same month conversion as the start date; the end date is not checked against the
                // start date.
                toMonth = m + 1
                toYear = y
                toDateView.text = StringBuilder().append(toDay).append("/").append(toMonth).append("/").append(toYear)
            }, toYear, toMonth - 1, toDay)
            datePicker.show()
        }
        searchButton.setOnClickListener { v ->
            onSearchClick(fromDateView, toDateView, mobileInput, v)
        }
    }
}
