/*
 * Runs a filter screen for a bill transaction report. The user picks a from date, a to date, a
 * status and a service, and a web service request returns the matching transactions, which reach
 * NPOtherSerreport through AppState.billDetails. Services come from a local SQLite table read by
 * loadCachedServices. When that yields none, NPWA_GetServiceList is called, and parseServiceList
 * rewrites the table and reads it back into serviceList. The operator dialog searches the same
 * table as the user types, and a tap on a service lands in onServiceSelected, which sets
 * serviceCode for the next search. showOperatorDialog must run before showOperatorList, because it
 * is what assigns operatorList.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.adapter.LogoListAdapter
import com.nornenix.adapter.SelectionListener
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.model.AppState
import com.nornenix.model.BillDetails
import com.nornenix.network.JsonCallback

import org.json.JSONArray
import org.json.JSONObject

import java.util.Arrays
import java.util.Calendar
import java.util.Objects

/**
 * Activity behind the report filter screen; it implements SelectionListener so the operator list
 * can hand a chosen service back to it.
 */
class NPOtherUtilitytransactionReport : MainActivity(), SelectionListener {
    private lateinit var statusSpinner: Spinner
    private var fromDate = ""
    private var toDate = ""
    private var selectedDate = ""
    /**
     * Maps each status label shown in the spinner to the id at the same index in np_statusID; it
     * is filled once in onCreate.
     */
    private val statusMap = HashMap<String, String>()
    private val pageType = ""
    /**
     * Day, month and year of each end of the range; months are kept 1-based here, so one is
     * subtracted before they go into a DatePickerDialog.
     */
    private var fromYear = 0
    private var fromMonth = 0
    private var fromDay = 0
    private var toYear = 0
    private var toMonth = 0
    private var toDay = 0
    /**
     * Status id sent as the ST value; each search replaces it with the map lookup, which yields
     * null if the selected label has no entry.
     */
    private var statusCode: String? = "-1"
    /**
     * Sent as the OU value in both requests: 0 when the pagenm extra equals the utilityreport
     * string, 1 for any other pagenm, and left at 0 when the extra is absent.
     */
    private var reportType = 0
    /**
     * Code of the chosen service, sent as SERCODE; only onServiceSelected changes it, so it keeps
     * its initial value until a service is picked.
     */
    private var serviceCode = ""
    lateinit var operatorText: TextView
    /**
     * Collects parsed report rows before they are published to AppState.billDetails.
     */
    private val transactions = ArrayList<BillDetails>()
    /**
     * Services shown in the operator dialog; loadCachedServices replaces it only when the table
     * has at least one row flagged with 1.
     */
    private var serviceList = ArrayList<BillDetails>()
    /**
     * Re-created on every showOperatorDialog call; it is lateinit, so onServiceSelected relies on
     * that dialog having been opened first.
     */
    private lateinit var operatorDialog: Dialog
    private lateinit var operatorList: RecyclerView
    lateinit var adapter: LogoListAdapter
    /**
     * Opens with AppState.databaseVersion as the SQLiteOpenHelper version, so the schema version
     * follows that value.
     */
    val dbHelper = OperatorDatabase(this, "NP" + AppState.appName, null, AppState.databaseVersion)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_npwallet_report)
        // The action bar color is parsed from AppState.colour; Color.parseColor throws
        // IllegalArgumentException unless it holds a color string such as "#RRGGBB".
        val colorDrawable = ColorDrawable(Color.parseColor(AppState.colour))
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)
        val report = ArrayList<BillDetails>()
        serviceList = ArrayList()
        if (intent.hasExtra("pagenm")) {
            val pagenm = intent.getStringExtra("pagenm")
            if (pagenm!!.equals(
                    resources.getString(StringResources.utilityreport)
                )
            ) {
                reportType = 0
            } else {
                reportType = 1
            }
        }
        statusSpinner = findViewById<View>(ViewIds.wallet_status) as Spinner
        val fromDate = findViewById<View>(ViewIds.setwalletFromdate) as TextView
        val toDate = findViewById<View>(ViewIds.setwalletTodate) as TextView
        operatorText = findViewById<View>(ViewIds.txt_oprlist) as TextView
        val search = findViewById<View>(ViewIds.btn_walletreport) as Button
        val mobilenumber = findViewById<View>(ViewIds.mobileno) as EditText
        // The operator row is shown and the mobile number field hidden on this screen.
        findViewById<LinearLayout>(ViewIds.ll_opr).visibility = View.VISIBLE
        mobilenumber.visibility = View.GONE
        val statusoption = resources.getStringArray(AttrResources.np_statusOption)
        val statusid = resources.getStringArray(AttrResources.np_statusID)
        // The labels are copied into a new list for the adapter; statusid needs at least as many
        // entries as statusoption, because the loop below reads both with the same index.
        val option: List<String> =
            ArrayList(Arrays.asList(*Arrays.copyOf(statusoption, statusoption.size)))
        // Tapping the operator text opens the searchable service dialog.
        operatorText.setOnClickListener { v: View? -> showOperatorDialog(operatorText) }
        for (i in statusoption.indices) {
            val pos = statusoption[i]
            val id = statusid[i]
            statusMap[pos] = id
        }
        val adapter = StringSearchAdapter(this, LayoutIds.np_listview_raw, ViewIds.desc, ArrayList(option))
        statusSpinner.adapter = adapter
        val calendar = Calendar.getInstance()
        fromYear = calendar[Calendar.YEAR]
        // Calendar.MONTH is 0-based, so one is added; for January, 0 becomes 1.
        fromMonth = calendar[Calendar.MONTH] + 1
        fromDay = calendar[Calendar.DAY_OF_MONTH]
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        // Both ends start at today. The local fromDate and toDate views shadow the fields, so
        // this. is needed to set the string fields, which are written as day/month/year without
        // zero padding.
        this.fromDate = "$fromDay/$fromMonth/$fromYear"
        this.toDate = "$toDay/$toMonth/$toYear"
        selectedDate = "$fromDay/$fromMonth/$fromYear"
        fromDate.text = selectedDate
        toDate.text = selectedDate
        fromDate.setOnClickListener { v: View? ->
            val frmdate = DatePickerDialog(
                this, DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    fromDay = dayOfMonth
                    // The picker's month is 0-based: a pick at index 2 is stored and shown as 3,
                    // and the next dialog opens with fromMonth - 1, which is 2 again, so it starts
                    // on the last chosen date.
                    fromMonth = monthOfYear + 1
                    fromYear = year
                    fromDate.text = "$fromDay/$fromMonth/$fromYear"
                }, fromYear, fromMonth - 1, fromDay
            )
            frmdate.show()
        }
        toDate.setOnClickListener { v: View? ->
            val frmdate = DatePickerDialog(
                this, DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    toDay = dayOfMonth
                    // Same 1-based month conversion as the from picker, applied to the to date
                    // fields.
                    toMonth = monthOfYear + 1
                    toYear = year
                    toDate.text = "$toDay/$toMonth/$toYear"
                }, toYear, toMonth - 1, toDay
            )
            frmdate.show()
        }
        try {
            // loadCachedServices also assigns serviceList as a side effect when flagged rows
            // exist, so the dialog can open on the cached list without a network call.
            val cachedServices = loadCachedServices()
            if (cachedServices.size <= 0) {
                // With no cached services, the error dialog is shown and the service list is then
                // requested from the web service; the response handler refills the table and
                // serviceList.
                showErrorDialog(
                    this,
                    "Operator Not Found,Please try after sometime or Invalid Operator Character",
                    AppResourceIds.nperror
                )
                callWebService(
                    "<REQTYPE>NPWAGSL</REQTYPE><OU>$reportType</OU>",
                    "NPWA_GetServiceList", "AppService.asmx", this,
                    object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            // The returned list is not used here; parseServiceList updates
                            // serviceList through its call to loadCachedServices.
                            parseServiceList(jsonObject)
                            if (serviceList == null) {
                                showErrorDialog(
                                    this@NPOtherUtilitytransactionReport,
                                    "Empty Data",
                                    AppResourceIds.nperror
                                )
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        search.setOnClickListener { v: View? ->
            if (statusSpinner.selectedItemPosition < 0) {
                // A position below zero means no status is selected; the error text is then set on
                // the spinner's first child view.
                val tv = statusSpinner.getChildAt(0) as TextView
                tv.error = resources.getString(StringResources.plsselectstatusoption)
                statusSpinner.requestFocus()
            } else {
                // The label is turned back into its status id and the dates are read from the text
                // views, so the values shown on screen are the ones sent.
                val currentstatus = statusSpinner.selectedItem.toString()
                statusCode = statusMap[currentstatus]
                this.fromDate = fromDate.text.toString()
                this.toDate = toDate.text.toString()
                val mobile = mobilenumber.text.toString()
                // The request carries the date range, status id, service code and report type; the
                // response goes to parseTransactionList, which opens the result screen on success.
                callWebService(
                    "<REQTYPE>NPWAUBTR</REQTYPE><FDT>" + this.fromDate + "</FDT><TDT>" + this.toDate + "</TDT><ST>" + statusCode + "</ST><SERCODE>" + serviceCode + "</SERCODE><OU>" + reportType + "</OU>",
                    "NPWA_UBTransactionRep", "AppService.asmx", this,
                    object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            super.onResponse(jsonObject)
                            parseTransactionList(jsonObject)
                        }
                    })
            }
        }
    }

    /**
     * Reads every row of the service table into a BillDetails, taking the ubServicesColumn value
     * as sequence. If at least one row has sequence 1, those rows replace serviceList; otherwise
     * serviceList keeps its earlier content, which is empty after onCreate. The cursor and the
     * helper are closed in finally, and the method returns the field rather than the local list.
     */
    private fun loadCachedServices(): ArrayList<BillDetails> {
        var cursor: Cursor? = null
        try {
            val selectQueryServiceName =
                "Select * From " + dbHelper.otherServiceListTable
            cursor = dbHelper.rawQuery2(selectQueryServiceName)
            val serviceNmList = ArrayList<BillDetails>()
            // moveToFirst is only called when the cursor has rows, so the do-while never reads
            // from an empty cursor.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val serviceId = cursor.getString(cursor.getColumnIndex(dbHelper.serviceIdColumn))
                    val serviceName = cursor.getString(cursor.getColumnIndex(dbHelper.serviceNameColumn))
                    val smsCode = cursor.getString(cursor.getColumnIndex(dbHelper.smsCodeColumn))
                    val billDetails = BillDetails().apply {
                        this.serviceId = serviceId
                        this.serviceName = serviceName
                        this.serviceCode = smsCode
                        this.serviceMode = cursor.getString(cursor.getColumnIndex(dbHelper.serviceModeColumn))
                        this.sequence = cursor.getInt(cursor.getColumnIndex(dbHelper.ubServicesColumn))
                    }
                    // only services flagged for utility bills are listed
                    if (billDetails.sequence==1){
                        serviceNmList.add(billDetails)
                    }
                } while (cursor.moveToNext())
                if (serviceNmList.size > 0) {
                    this.serviceList = serviceNmList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor!!.close()
            dbHelper.close()
        }
        return this.serviceList
    }

    /**
     * Parses the NPWA_GetServiceList reply. STCODE 0 means success, and STMSG is then either an
     * array of services or one service object, both mapped the same way. A missing key throws a
     * JSONException, which is caught and gives null. On success the result comes from
     * loadCachedServices, so it holds only the rows flagged 1 after the table rewrite, not the
     * full parsed list.
     */
    private fun parseServiceList(`object`: JSONObject): ArrayList<BillDetails>? {
        // This local list shadows the field; the field changes only through loadCachedServices.
        val serviceList = ArrayList<BillDetails>()
        try {
            val stcode = `object`.getInt("STCODE")
            if (stcode == 0) {
                val stmsg = `object`["STMSG"]
                // One service arrives as a bare object and several as an array, so the type is
                // checked before reading.
                if (stmsg is JSONArray) {
                    val jsonArray = `object`.getJSONArray("STMSG")
                    val len = jsonArray.length()
                    (0 until len).forEach { i ->
                        val jsonObject = jsonArray.getJSONObject(i)
                        val billDetails = BillDetails()
                        billDetails.serviceId = jsonObject.getString("SERID")
                        billDetails.operatorId = jsonObject.getString("OPRID")
                        billDetails.serviceMode = jsonObject.getString("SERMODE")
                        billDetails.serviceName = jsonObject.getString("SERNAME")
                        billDetails.serviceType = jsonObject.getString("SERTYPE")
                        billDetails.serviceCode = jsonObject.getString("SERCODE")
                        billDetails.remark = jsonObject.getString("REM")
                        // UB is stored in sequence, the value loadCachedServices filters on, where
                        // 1 keeps the row.
                        billDetails.sequence=jsonObject.getInt("UB")
                        serviceList.add(billDetails)
                    }
                } else {
                    val jsonObject = `object`.getJSONObject("STMSG")
                    val billDetails = BillDetails()
                    billDetails.serviceId = jsonObject.getString("SERID")
                    billDetails.operatorId = jsonObject.getString("OPRID")
                    billDetails.serviceMode = jsonObject.getString("SERMODE")
                    billDetails.serviceName = jsonObject.getString("SERNAME")
                    billDetails.serviceType = jsonObject.getString("SERTYPE")
                    billDetails.serviceCode = jsonObject.getString("SERCODE")
                    billDetails.remark = jsonObject.getString("REM")
                    billDetails.sequence=jsonObject.getInt("UB")
                    serviceList.add(billDetails)
                }
                // replace the cached service table with the fresh list
                if (serviceList.size > 0) {
                    dbHelper.deleteTable(dbHelper.otherServiceListTable)
                    dbHelper.insertOperators(dbHelper.otherServiceListTable, serviceList)
                }
                return loadCachedServices()
            }
            // A nonzero STCODE carries the error text in STMSG, which is shown to the user.
            showErrorDialog(this, `object`.getString("STMSG"), AppResourceIds.nperror)
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Binds the list to operatorList, which exists only after showOperatorDialog has set it; an
     * empty list leaves the current adapter and rows unchanged.
     */
    private fun showOperatorList(serviceList: ArrayList<BillDetails>) {
        if (serviceList.size > 0) {
            adapter = LogoListAdapter(this, serviceList, "Report")
            operatorList.layoutManager = LinearLayoutManager(this)
            operatorList.itemAnimator = DefaultItemAnimator()
            operatorList.adapter = adapter
        }
    }

    /**
     * Parses the NPWA_UBTransactionRep reply with the same STCODE rule and single-or-array STMSG
     * handling as parseServiceList. Each row becomes a BillDetails with its transaction number,
     * date, customer number, amount and status fields. When at least one row was parsed, the list
     * goes into AppState.billDetails, NPOtherSerreport is started and this activity finishes; with
     * none, the screen stays. It always returns null, and JSON errors are only printed.
     */
    private fun parseTransactionList(`object`: JSONObject): ArrayList<BillDetails>? {
        try {
            val stcode = `object`.getInt("STCODE")
            if (stcode == 0) {
                val stmsg = `object`["STMSG"]
                if (stmsg is JSONArray) {
                    val jsonArray = `object`.getJSONArray("STMSG")
                    val len = jsonArray.length()
                    (0 until len).forEach { i ->
                        val jsonObject = jsonArray.getJSONObject(i)
                        val billDetails = BillDetails()
                        billDetails.transactionId = jsonObject.getString("TRNNO")
                        billDetails.transactionDate = jsonObject.getString("TRNDATE")
                        billDetails.serviceId = jsonObject.getString("SERID")
                        billDetails.providerId = jsonObject.getString("PROID")
                        billDetails.serviceName = jsonObject.getString("SERNAME")
                        billDetails.serviceType = jsonObject.getString("SERTYPE")
                        billDetails.customerNo = jsonObject.getString("CUSTNO")
                        billDetails.amount = jsonObject.getString("AMT")
                        billDetails.operatorId = jsonObject.getString("OPRID")
                        billDetails.status = jsonObject.getString("STTDSC")
                        billDetails.statusMessage = jsonObject.getString("STTMSG")
                        transactions.add(billDetails)
                    }
                } else {
                    val jsonObject = `object`.getJSONObject("STMSG")
                    val billDetails = BillDetails()
                    billDetails.transactionId = jsonObject.getString("TRNNO")
                    billDetails.transactionDate = jsonObject.getString("TRNDATE")
                    billDetails.serviceId = jsonObject.getString("SERID")
                    billDetails.providerId = jsonObject.getString("PROID")
                    billDetails.serviceName = jsonObject.getString("SERNAME")
                    billDetails.serviceType = jsonObject.getString("SERTYPE")
                    billDetails.customerNo = jsonObject.getString("CUSTNO")
                    billDetails.amount = jsonObject.getString("AMT")
                    billDetails.operatorId = jsonObject.getString("OPRID")
                    billDetails.status = jsonObject.getString("STTDSC")
                    billDetails.statusMessage = jsonObject.getString("STTMSG")
                    transactions.add(billDetails)
                }
                if (transactions.size > 0) {
                    // The next screen reads the rows from this shared state, so it is set before
                    // startActivity; the intent itself only carries page_type.
                    AppState.billDetails = transactions
                    val i = Intent(this, NPOtherSerreport::class.java)
                    i.putExtra("page_type", pageType)
                    startActivity(i)
                    overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    // finish removes the filter screen from the back stack after the slide
                    // transition starts.
                    finish()
                }
                return null
            }
            showErrorDialog(this, `object`.getString("STMSG"), AppResourceIds.nperror)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds a fresh dialog on each call and reassigns operatorDialog and operatorList. The search
     * box queries the service table with LIKE once three or more characters are typed, shows the
     * full serviceList again when it is cleared, and changes nothing for one or two characters. If
     * serviceList is empty when the dialog opens, the search box is hidden and the no-operator
     * text shown instead.
     */
    fun showOperatorDialog(operatorText: TextView?) {
        operatorDialog = Dialog(this, StyleIds.NPDialogSlideAnim)
        // Both branches set the same transparent window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) Objects.requireNonNull(
            operatorDialog.window
        )?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) else operatorDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        operatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        operatorDialog.setContentView(LayoutIds.select_opertor)
        operatorDialog.setCancelable(true)
        val oprSearch = operatorDialog.findViewById<View>(ViewIds.dialog_et_operator) as EditText
        operatorList = operatorDialog.findViewById<View>(ViewIds.dialog_operator) as RecyclerView
        val nooperator = operatorDialog.findViewById<View>(ViewIds.dialog_et_nooperator) as TextView
        oprSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val oprdata = s.toString()
                Log.d("text", "" + oprdata)
                val len = oprdata.length
                if (oprSearch != null) {
                    // search the cached services once at least three characters are typed
                    if (oprdata.length >= 3) {
                        // Single quotes are doubled before the text goes into the SQL literal, so
                        // typing o'ne searches for '%o''ne%' and matches names containing o'ne.
                        // Unlike loadCachedServices, these rows are not filtered on the UB flag.
                        val selectQueryServiceName =
                            "Select * From " + dbHelper.otherServiceListTable + " Where " + dbHelper.serviceNameColumn + " like " + "'%" + s.toString().replace("'", "''") + "%'"
                        var cursor: Cursor? = null
                        try {
                            cursor = dbHelper.rawQuery2(selectQueryServiceName)
                            val serviceNmList = ArrayList<BillDetails>()
                            if (cursor != null && cursor.count > 0) {
                                cursor.moveToFirst()
                                do {
                                    val serviceId =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.serviceIdColumn))
                                    val serviceName =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.serviceNameColumn))
                                    val smsCode =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.smsCodeColumn))
                                    val billDetails = BillDetails().apply {
                                        this.serviceId = serviceId
                                        this.serviceName = serviceName
                                        this.serviceCode = smsCode
                                        this.serviceMode =
                                            cursor.getString(cursor.getColumnIndex(dbHelper.serviceModeColumn))
                                        this.sequence=cursor.getInt(cursor.getColumnIndex(dbHelper.ubServicesColumn))
                                    }
                                    serviceNmList.add(billDetails)
                                } while (cursor.moveToNext())
                                if (serviceNmList.size > 0) {
                                    showOperatorList(serviceNmList)
                                }
                            } else {
                                // No matching row shows the not-found error but leaves the list
                                // showing its earlier results.
                                showErrorDialog(
                                    this@NPOtherUtilitytransactionReport,
                                    "Operator Not Found,Please try after sometime or Invalid Operator Character",
                                    AppResourceIds.nperror
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            cursor!!.close()
                            dbHelper.close()
                        }
                    } else if (len == 0) {
                        showOperatorList(serviceList)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (oprSearch.text.toString()=="") {
                    try {
                        showOperatorList(serviceList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // The keyboard stays hidden when the dialog opens, until the search box is tapped.
        operatorDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        if (serviceList.size > 0) {
            adapter = LogoListAdapter(this, serviceList, "Report")
            operatorList.layoutManager = LinearLayoutManager(this)
            operatorList.itemAnimator = DefaultItemAnimator()
            operatorList.adapter = adapter
        } else {
            oprSearch.visibility = View.GONE
            nooperator.visibility = View.VISIBLE
        }
        operatorDialog.show()
    }

    /**
     * SelectionListener callback for a tapped service: it closes the dialog, keeps the code for
     * the SERCODE value and shows the name in the operator text.
     */
    override fun onServiceSelected(sercode: String, sernm: String) {
        super.onServiceSelected(sercode, sernm)
        operatorDialog.dismiss()
        serviceCode = sercode
        operatorText.text = sernm
    }

    /**
     * super.onBackPressed finishes this screen first, then NPReportList is started with the
     * reverse slide animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, NPReportList::class.java)
        startActivity(i)
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
    }
}
