/*
 * Shows a settlement report form where the user picks a from date, a to date (both default to
 * today) and a status, then asks the web service for matching settlements. The Report button reads
 * the two date views and turns the chosen status label into a code through statusMap. It sends all
 * three in a tagged request through callWebService, whose callback passes the reply to
 * handleResponse. handleResponse turns each record into a CustomerDetails, publishes the list
 * through AppState.customerDetails, opens NPSettlementrptlist and finishes. Back returns to
 * NPReportList.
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
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

open class NPSettlementReport : MainActivity() {
    /**
     * The six date fields keep the month one-based for display; the pickers subtract 1 when
     * opening because DatePickerDialog takes a zero-based month.
     */
    private var fromYear: Int = 0
    private var fromDay: Int = 0
    private var toDay: Int = 0
    private var toYear: Int = 0
    private var toMonth: Int = 0
    private var fromMonth: Int = 0

    private var statusSpinner: Spinner? = null
    /**
     * Maps each status label to its code by matching index in two string arrays, so np_statusID
     * must have at least as many entries as np_statusOption or the filling loop throws.
     */
    private var statusMap: HashMap<String, String>? = null
    private var statusCode: String? = null
    private var fromDate: String? = null
    private var toDate: String? = null
    private var todayText: String? = null
    private val settlements = ArrayList<CustomerDetails>()

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed finishes this activity first; the report list is then started
        // explicitly instead of relying on the back stack.
        startActivity(Intent(this, NPReportList::class.java))
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_npwallet_report)
        val cl = Color.parseColor(AppState.colour)
        val colorDrawable = ColorDrawable(cl)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        var walletPositions: ArrayList<String> = ArrayList()

        statusMap = HashMap()
        statusSpinner = findViewById(ViewIds.wallet_status)
        val tvFromDate = findViewById<TextView>(ViewIds.setwalletFromdate)
        val tvToDate = findViewById<TextView>(ViewIds.setwalletTodate)
        val btnReport = findViewById<Button>(ViewIds.btn_walletreport)
        var txtMobile = findViewById<EditText>(ViewIds.mobileno)

        statusSpinner?.visibility = View.VISIBLE
        // Only status and dates are asked for here, so the mobile number input is hidden.
        txtMobile.visibility = View.GONE

        val statuses = resources.getStringArray(AttrResources.np_statusOption)
        val statusCodes = resources.getStringArray(AttrResources.np_statusID)
        // The spread operator turns the label array into varargs, giving the adapter a list in the
        // same order as statusCodes.
        walletPositions = ArrayList(Arrays.asList(*statuses))
        for (i in statuses.indices) {
            statusMap!![statuses[i]] = statusCodes[i]
        }

        val adapter = StringSearchAdapter(this, LayoutIds.np_listview_raw, ViewIds.desc, walletPositions)
        statusSpinner!!.adapter = adapter

        val c = Calendar.getInstance()
        fromYear = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added; day 5 with month index 2 becomes the text
        // "5/3/" plus the year, with no zero padding.
        fromMonth = c.get(Calendar.MONTH) + 1
        fromDay = c.get(Calendar.DAY_OF_MONTH)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        fromDate = "$fromDay/$fromMonth/$fromYear"
        toDate = "$toDay/$toMonth/$toYear"

        todayText = "$fromDay/$fromMonth/$fromYear"

        tvFromDate.text = todayText
        tvToDate.text = todayText

        tvFromDate.setOnClickListener { showFromDatePicker(tvFromDate) }

        tvToDate.setOnClickListener {
            showToDatePicker(tvToDate)
        }
        btnReport.setOnClickListener {
            // The request uses the views' text, which the pickers keep in the same d/M/yyyy form
            // as the int fields.
            fromDate = tvFromDate.text.toString()
            toDate = tvToDate.text.toString()
            val i = statusSpinner!!.selectedItemPosition
            // selectedItemPosition is negative when nothing is selected; the error is then shown
            // on the spinner's first child view.
            if (i < 0) {
                (statusSpinner!!.getChildAt(0) as TextView).error = resources.getString(StringResources.plsselectstatusoption)
                statusSpinner!!.requestFocus()
            } else {
                val status = statusSpinner!!.selectedItem.toString()
                // Looks up by label, so statusCode is null for a label missing from statusMap.
                statusCode = statusMap!![status]
                assert(statusCode != null)
                // Dates and status code are placed into the tags exactly as they are, without
                // escaping.
                val requestParams = "<REQTYPE>NPWAAEPSFSR</REQTYPE><FDT>$fromDate</FDT><TDT>$toDate</TDT><ST>$statusCode</ST>"

                callWebService(requestParams, "NPWA_AEPSFundSettlementRep", "AppService.asmx", this,
                    object : JsonCallback {override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        handleResponse(jsonObject)
                    }}
                )
            }
        }
    }
     /**
      * STCODE 0 means success and STMSG carries the records; any other code means STMSG holds an
      * error text for the dialog. A missing key or wrong type throws and is only printed, so the
      * user stays on the form with no message.
      */
     private fun handleResponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                // STMSG is an array for several records and a single object for one
                val jsonObjectRootSTMSGVal = jsonObject.get("STMSG")
                if (jsonObjectRootSTMSGVal is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val size = jsonArray.length()

                    for (i in 0 until size) {
                        val jsonObjectArr = jsonArray.getJSONObject(i)
                        val customerDetails = CustomerDetails()
                        customerDetails.settlementId = jsonObjectArr.getString("STLID")
                        customerDetails.transactionDate = jsonObjectArr.getString("TRNDATE")
                        customerDetails.accountNumber = jsonObjectArr.getString("ACNO")
                        customerDetails.amount = jsonObjectArr.getString("AMT")
                        // getString throws if BKNM is absent, so a record without it stops the
                        // whole parse through the catch below.
                        customerDetails.ignoreString(jsonObjectArr.getString("BKNM"))
                        customerDetails.status = jsonObjectArr.getString("STATUS")
                        customerDetails.statusMessage = jsonObjectArr.getString("STATUSMSG")
                        customerDetails.transactionMode = jsonObjectArr.getString("TRNMODE")
                        customerDetails.charge = jsonObjectArr.getString("CHG")
                        customerDetails.ifsc = jsonObjectArr.getString("IFSC")
                        customerDetails.branchNumber = jsonObjectArr.getString("BRNO")

                        settlements.add(customerDetails)

                    }

                } else {
                    val jsonObjectSTMSG = jsonObject.getJSONObject("STMSG")
                    val customerDetails = CustomerDetails()

                    customerDetails.settlementId = jsonObjectSTMSG.getString("STLID")
                    customerDetails.transactionDate = jsonObjectSTMSG.getString("TRNDATE")
                    customerDetails.accountNumber = jsonObjectSTMSG.getString("ACNO")
                    customerDetails.amount = jsonObjectSTMSG.getString("AMT")
                    customerDetails.ignoreString(jsonObjectSTMSG.getString("BKNM"))
                    customerDetails.status = jsonObjectSTMSG.getString("STATUS")
                    customerDetails.statusMessage = jsonObjectSTMSG.getString("STATUSMSG")
                    customerDetails.transactionMode = jsonObjectSTMSG.getString("TRNMODE")
                    customerDetails.charge = jsonObjectSTMSG.getString("CHG")
                    customerDetails.ifsc = jsonObjectSTMSG.getString("IFSC")
                    customerDetails.branchNumber = jsonObjectSTMSG.getString("BRNO")

                    settlements.add(customerDetails)


                }
                // An empty STMSG array adds nothing, so the user stays on this screen and sees no
                // message.
                if (settlements.size > 0) {
                    // The list object itself is shared through AppState rather than put into the
                    // intent.
                    AppState.customerDetails = settlements
                    val intent = Intent(this, NPSettlementrptlist::class.java)
                    startActivity(intent)
                    overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    // Finishing removes the form from the back stack once the list screen is
                    // opened.
                    finish()
                }
            } else {
                val stmsg = jsonObject.getString("STMSG")
                showErrorDialog(this, stmsg, AppResourceIds.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the picker on the current from date; the callback stores the picked day, one-based
     * month and year, then rewrites the view as d/M/yyyy.
     */
    private fun showFromDatePicker(tvFromDate: TextView) {
        val dpd = DatePickerDialog(this, {view, year, monthOfYear, dayOfMonth ->
            fromDay = dayOfMonth; fromMonth = monthOfYear + 1; fromYear = year
            tvFromDate.text = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        }, fromYear, fromMonth - 1, fromDay)
        dpd.show()
    }

    /**
     * Same as the from picker but for the to date; nothing checks that the to date is not before
     * the from date.
     */
    private fun showToDatePicker(tvToDate: TextView) {
        val dpd = DatePickerDialog(this, {view, year, monthOfYear, dayOfMonth ->
            toDay = dayOfMonth; toMonth = monthOfYear + 1; toYear = year
            tvToDate.text = toDay.toString() + "/" + toMonth + "/" + toYear
        }, toYear, toMonth - 1, toDay)
        dpd.show()
    }
}
