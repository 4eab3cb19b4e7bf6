/*
 * Runs a report screen where the user picks a date range, a status and a utility service, then
 * sends a report request whose JSON reply is turned into BillDetails rows and handed on to
 * NPSerreport through AppState.billDetails. onCreate sets the dates to today and maps status
 * labels to ids. It then loads the services flagged UB from the local operator table, and if none
 * are cached it fetches them with NPWA_GetServiceList, replaces the table and reloads it. The
 * operator dialog lists those services in operatorRecycler, and SearchTextWatcher re-queries the
 * table as the user types. onServiceSelected records the chosen code that the submit request
 * sends. showOperators only works after showOperatorDialog has assigned operatorRecycler.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import java.util.Calendar

/**
 * Also acts as the SelectionListener that receives the picked service, so the same instance owns
 * both the dialog and the value it produces.
 */
class NPUtilitytransactionReport : MainActivity(), SelectionListener {

    /**
     * Date parts are kept with 1-based months, for example 3 for the third month, and are
     * converted back to 0-based only when a DatePickerDialog is opened.
     */
    private var fromYear: Int = 0
    private var fromDay: Int = 0
    private val pageType = ""
    private var toDay: Int = 0
    private var toYear: Int = 0
    /**
     * Sent as the OU element of both requests; onCreate sets 0 for the utility report page name, 1
     * for any other page name, and leaves 0 when no page name extra is present.
     */
    private var operatingUnit: Int = 0
    private var toMonth: Int = 0
    private var fromMonth: Int = 0
    private lateinit var displayDate: String
    private lateinit var statusSpinner: Spinner
    lateinit var txtselectopr: TextView
    private lateinit var fromDate: String
    private lateinit var toDate: String
    /**
     * Holds the id looked up from statusMap on each submit; the initial "-1" is replaced before
     * any request is sent.
     */
    private var statusId: String? = "-1"
    lateinit var OthermAdapter: LogoListAdapter
    /**
     * Filled by onServiceSelected and sent as SERCODE; until a service is picked the request
     * carries the initial value.
     */
    private var serviceCode = ""
    /**
     * Set to an empty list in onCreate, and afterwards only replaced by loadCachedOperators when
     * that finds at least one UB row.
     */
    private var operatorList: ArrayList<BillDetails>? = null
    /**
     * Rows from every successful report reply are appended here and the whole list is published to
     * AppState.billDetails.
     */
    private val transactions = arrayListOf<BillDetails>()
    private lateinit var statusMap: HashMap<String, String>
    private lateinit var operatorDialog: Dialog
    private lateinit var operatorRecycler: RecyclerView
    /**
     * Built when the activity object is created, with a name made of "NP" and the app name; the
     * query methods below close it after each use.
     */
    val database: OperatorDatabase = OperatorDatabase(this, "NP" + AppState.appName, null, AppState.databaseVersion)


    /**
     * Reads every row of the operator table, keeps only rows whose UB column is 1, and stores them
     * in operatorList if there are any. If no row qualifies, it returns whatever operatorList
     * already held, which after onCreate is an empty list, so the caller can test the size to
     * decide whether to fetch.
     */
    private fun loadCachedOperators(): ArrayList<BillDetails>? {
        var cursor: Cursor? = null
        try {
            cursor = database.rawQuery2("Select * From " + database.operatorTable)
            val list = arrayListOf<BillDetails>()
            if (cursor != null && cursor.count > 0) {
                // The cursor is advanced by hand: move to the first row, read it, and stop when
                // moveToNext reports no further row, so each row is read exactly once.
                cursor.moveToFirst()
                while (true) {
                    val svrid = cursor.getString(cursor.getColumnIndex(database.serviceIdColumn))
                    val svrName =
                        cursor.getString(cursor.getColumnIndex(database.serviceNameColumn))
                    val svrCode =
                        cursor.getString(cursor.getColumnIndex(database.smsCodeColumn))

                    val svrMode =
                        cursor.getString(cursor.getColumnIndex(database.serviceModeColumn))
                    val seq = cursor.getInt(cursor.getColumnIndex(database.ubServicesColumn))
                    val details = BillDetails()
                    details.serviceId = svrid
                    details.serviceName = svrName
                    details.serviceCode = svrCode
                    details.serviceMode = svrMode
                    details.sequence = seq
                    // only services flagged as UB are offered here
                    if (details.sequence == 1) {
                        list.add(details)
                    }
                    if (!cursor.moveToNext()) {
                        break
                    }
                }
                if (list.size > 0) {
                    operatorList = list
                }
            }
        } catch (e: Exception) {
            // A failed query or a missing column is only logged; the method still returns the
            // earlier operatorList.
            e.printStackTrace()
        } finally {
            cursor!!.close()
            // The database is closed after each read, so every later query on it relies on
            // rawQuery2 being usable again after close.
            database.close()
        }
        return operatorList
    }

    /**
     * Turns a service list reply into BillDetails, overwrites the cached operator table with it,
     * and returns the re-read cache. The reply is filtered on that re-read, so a reply with UB 0
     * on every row leaves operatorList unchanged.
     */
    private fun parseServiceList(response: JSONObject): ArrayList<BillDetails>? {
        val list = arrayListOf<BillDetails>()
        try {
            // STCODE 0 means success; any other code shows STMSG as an error text and the method
            // returns null.
            if (response.getInt("STCODE") == 0) {
                // STMSG comes either as an array of service objects or as a single object when
                // there is one service, so both shapes are handled with the same field mapping.
                if (response.get("STMSG") is JSONArray) {
                    val jsonArr = response.getJSONArray("STMSG")
                    for (i in 0 until jsonArr.length()) {
                        val jsonObj = jsonArr.getJSONObject(i)
                        val details = BillDetails()
                        details.serviceId = jsonObj.getString("SERID")
                        details.operatorId = jsonObj.getString("OPRID")
                        details.serviceMode = jsonObj.getString("SERMODE")
                        details.serviceName = jsonObj.getString("SERNAME")
                        details.serviceType = jsonObj.getString("SERTYPE")
                        details.serviceCode = jsonObj.getString("SERCODE")
                        details.remark = jsonObj.getString("REM")
                        details.sequence = jsonObj.getInt("UB")
                        list.add(details)
                    }
                } else {

                    val jsonObj = response.getJSONObject("STMSG")
                    val details = BillDetails()
                    details.serviceId = jsonObj.getString("SERID")
                    details.operatorId = jsonObj.getString("OPRID")
                    details.serviceMode = jsonObj.getString("SERMODE")
                    details.serviceName = jsonObj.getString("SERNAME")
                    details.serviceType = jsonObj.getString("SERTYPE")
                    details.serviceCode = jsonObj.getString("SERCODE")
                    details.remark = jsonObj.getString("REM")
                    details.sequence = jsonObj.getInt("UB")
                    list.add(details)
                }
                if (list.size > 0) {
                    // The table is emptied and refilled only when the reply yielded rows, so a
                    // failed parse leaves the previous cache in place.
                    database.deleteTable(database.operatorTable)
                    database.insertOperators(database.operatorTable, list)
                }
                return loadCachedOperators()
            } else {
                showErrorDialog(
                    this,
                    response.getString("STMSG"),
                    AppResourceIds.nperror
                )
            }
            return null
        } catch (e: Exception) {
            // A missing key such as SERID or UB aborts the parse here; rows already collected in
            // the local list are dropped and the table is not touched.
            e.printStackTrace()
            return null
        }
    }


    /**
     * Parses a transaction report reply into transactions and, when any rows exist, moves to
     * NPSerreport and closes this screen. The return value is null on every path; the result
     * travels only through AppState.billDetails.
     */
    private fun parseTransactionReport(response: JSONObject): ArrayList<BillDetails>? {

        try {
            if (response.getInt("STCODE") == 0) {
                // As with the service list, a single transaction arrives as an object rather than
                // a one-element array.
                if (response.get("STMSG") is JSONArray) {
                    val jsonArr = response.getJSONArray("STMSG")
                    for (i in 0 until jsonArr.length()) {
                        val jsonObj = jsonArr.getJSONObject(i)
                        val details = BillDetails()
                        details.transactionId = jsonObj.getString("TRNNO")
                        details.transactionDate = jsonObj.getString("TRNDATE")
                        details.serviceId = jsonObj.getString("SERID")
                        details.providerId = jsonObj.getString("PROID")
                        details.serviceName = jsonObj.getString("SERNAME")
                        details.serviceType = jsonObj.getString("SERTYPE")
                        details.customerNo = jsonObj.getString("CUSTNO")
                        details.amount = jsonObj.getString("AMT")
                        details.operatorId = jsonObj.getString("OPRID")
                        details.status = jsonObj.getString("STTDSC")
                        details.statusMessage = jsonObj.getString("STTMSG")
                        transactions.add(details)
                    }
                } else {
                    val jsonObj = response.getJSONObject("STMSG")
                    val details = BillDetails()
                    details.transactionId = jsonObj.getString("TRNNO")
                    details.transactionDate = jsonObj.getString("TRNDATE")
                    details.serviceId = jsonObj.getString("SERID")
                    details.providerId = jsonObj.getString("PROID")
                    details.serviceName = jsonObj.getString("SERNAME")
                    details.serviceType = jsonObj.getString("SERTYPE")
                    details.customerNo = jsonObj.getString("CUSTNO")
                    details.amount = jsonObj.getString("AMT")
                    details.operatorId = jsonObj.getString("OPRID")
                    details.status = jsonObj.getString("STTDSC")
                    details.statusMessage = jsonObj.getString("STTMSG")
                    transactions.add(details)
                }
                // The check is on the accumulated list, so rows from an earlier reply also count
                // toward it.
                if (transactions.size > 0) {
                    AppState.billDetails = transactions
                    val i = Intent(this, NPSerreport::class.java)
                    i.putExtra("page_type", pageType)
                    startActivity(i)
                    overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    // Finishing removes this screen, so going back from the report screen does not
                    // return here.
                    finish()
                }
            } else {
                showErrorDialog(
                    this,
                    response.getString("STMSG"),
                    AppResourceIds.nperror
                )
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * The clicked view is ignored; the dialog always writes its selection into txtselectopr
     * through onServiceSelected.
     */
    private fun showOperatorDialogClick(v: View) {
        showOperatorDialog(txtselectopr)
    }

    /**
     * Validates the status choice, builds the NPWAUBTR request from the date texts, status id,
     * service code and operating unit, and sends it to NPWA_UBTransactionRep. The reply goes to
     * parseTransactionReport. The mobile number field is read into number but not added to the
     * request.
     */
    private fun onSubmitClick(
        fromDateTextView: TextView,
        toDateTextView: TextView,
        mobileNumber: EditText,
        v: View
    ) {
        // A negative position means the spinner has no selection; the error is shown on the
        // spinner's first child, which must be a TextView.
        if (statusSpinner.selectedItemPosition < 0) {
            val errorText = statusSpinner.getChildAt(0) as TextView
            errorText.error =
                resources.getString(StringResources.plsselectstatusoption)
            statusSpinner.requestFocus()
            return
        }
        val selectedStatus = statusSpinner.selectedItem.toString()
        // The label is mapped back to the id from the parallel resource arrays; a label missing
        // from statusMap would give null, which is then written into the ST element as text.
        statusId = statusMap[selectedStatus]

        this.fromDate = fromDateTextView.text.toString()
        this.toDate = toDateTextView.text.toString()
        val number = mobileNumber.text.toString()
        // Dates are sent exactly as shown, in day/month/year form without zero padding, for
        // example 5/3 followed by the year for the fifth day of the third month.
        val rawData =
                "<REQTYPE>NPWAUBTR</REQTYPE>" +
                    "<FDT>" + fromDate + "</FDT>" +
                    "<TDT>" + toDate + "</TDT>" +
                    "<ST>" + statusId + "</ST>" +
                    "<SERCODE>" + serviceCode + "</SERCODE>" +
                    "<OU>" + operatingUnit + "</OU>"
        this.callWebService(rawData,
            "NPWA_UBTransactionRep",
            "AppService.asmx",
            this,
            object : JsonCallback {
                override fun onResponse(jsonObject: JSONObject) {
                    super.onResponse(jsonObject)
                    parseTransactionReport(jsonObject)
                }
            })
    }

    /**
     * Rebinds operatorRecycler to a new adapter over the given list; an empty list leaves the
     * current adapter and rows in place. operatorRecycler must already be set by
     * showOperatorDialog.
     */
    private fun showOperators(operators: ArrayList<BillDetails>) {
        if (operators.size > 0) {
            OthermAdapter = LogoListAdapter(
                this,
                operators,
                "Report"
            )
            operatorRecycler.layoutManager = LinearLayoutManager(this)
            operatorRecycler.itemAnimator = DefaultItemAnimator()
            operatorRecycler.adapter = OthermAdapter
        }
    }

    /**
     * Opens a date picker starting at the stored from date; the stored month is 1-based, so 1 is
     * subtracted because DatePickerDialog takes a 0-based month.
     */
    private fun onFromDateClick(fromDate: TextView, v: View) {
        val c = DatePickerDialog(
            this@NPUtilitytransactionReport,
            fun(view: DatePicker, startYear: Int, startMonth: Int, startDay: Int) {
                setFromDate(fromDate, view, startYear, startMonth, startDay)
            },
            this.fromYear,
            this.fromMonth - 1,
            this.fromDay
        )
        c.show()
    }

    /**
     * Stores the picked date and shows it; startMonth arrives 0-based, so a pick of the third
     * month gives startMonth 2, stored and shown as 3.
     */
    private fun setFromDate(
        fromDateTextView: TextView,
        view: DatePicker,
        startYear: Int,
        startMonth: Int,
        startDay: Int
    ) {
        fromDay = startDay
        fromMonth = startMonth + 1
        fromYear = startYear
        fromDateTextView.text = "${fromDay}/${fromMonth}/${fromYear}"
    }

    /**
     * Same as onFromDateClick but seeded from the to date; no check keeps the to date after the
     * from date.
     */
    private fun onToDateClick(onDate: TextView, v: View) {
        val d = DatePickerDialog(
            this@NPUtilitytransactionReport,
            fun(view: DatePicker, startYear: Int, startMonth: Int, startDay: Int) {
                setToDate(onDate, view, startYear, startMonth, startDay)
            },
            this.toYear,
            this.toMonth - 1,
            this.toDay
        )
        d.show()
    }

    /**
     * Mirror of setFromDate for the end of the range, with the same 0-based to 1-based month
     * shift.
     */
    private fun setToDate(
        toDateTextView: TextView,
        view: DatePicker,
        startYear: Int,
        startMonth: Int,
        startDay: Int
    ) {
        toDay = startDay
        toMonth = startMonth + 1
        toYear = startYear
        toDateTextView.text = "${toDay}/${toMonth}/${toYear}"
    }

    /**
     * Builds a new dialog on each call and reassigns operatorDialog and operatorRecycler, which
     * onServiceSelected, showOperators and SearchTextWatcher then use. With no cached services the
     * search box is hidden and the no-operator text is shown instead of a list.
     */
    fun showOperatorDialog(operatorTextView: TextView) {
        operatorDialog = Dialog(this, StyleIds.NPDialogSlideAnim)
        operatorDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        operatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        operatorDialog.setContentView(LayoutIds.select_opertor)
        operatorDialog.setCancelable(true)
        val operator = operatorDialog.findViewById<EditText>(ViewIds.dialog_et_operator)
        operatorRecycler = operatorDialog.findViewById(ViewIds.dialog_operator)
        val noOperator =
            operatorDialog.findViewById<TextView>(ViewIds.dialog_et_nooperator)
        // A new watcher is attached to the fresh search field of each dialog, so filtering always
        // targets the current recycler.
        operator.addTextChangedListener(SearchTextWatcher(operator, this))
        operatorDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val services = operatorList
        // operatorList is expected to be non-null here; onCreate sets it to a list before any
        // click can reach this method.
        if (services!!.size > 0) {
            OthermAdapter =
                LogoListAdapter(
                    this,
                    services,
                    "Report"
                )
            operatorRecycler.layoutManager = LinearLayoutManager(this)
            operatorRecycler.itemAnimator = DefaultItemAnimator()
            operatorRecycler.adapter = OthermAdapter
        } else {
            operator.visibility = View.GONE
            noOperator.visibility = View.VISIBLE
        }
        operatorDialog.show()
    }

    /**
     * Called when a service is chosen; dismisses the current dialog and keeps the code for the
     * next submit and the name for display.
     */
    override fun onServiceSelected(sercode: String, sernm: String) {
        super.onServiceSelected(sercode, sernm)
        operatorDialog.dismiss()
        serviceCode = sercode
        txtselectopr.text = sernm
    }

    /**
     * Starts NPReportList after the default back handling, so the report list is shown again even
     * though this screen is not finished here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, NPReportList::class.java)
        startActivity(i)
        overridePendingTransition(
            AnimRes.pull_in_left,
            AnimRes.push_out_right
        )
    }

    /**
     * Filters the operator dialog as the user types by querying the operator table directly. It
     * works through the report's database and operatorRecycler.
     */
    class SearchTextWatcher(
        private val text: EditText,
        private val report: NPUtilitytransactionReport
    ) : TextWatcher {

        /**
         * Clearing the field restores the full cached list; any failure, such as operatorList
         * being null, is only logged.
         */
        override fun afterTextChanged(s: Editable) {
            if (text.text.toString() == "") {
                try {
                    report.showOperators(report.operatorList!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * Fewer than three characters do nothing except at zero length, where the full list is
         * restored. From three characters on, the table is searched for service names containing
         * the text, and the matches replace the list.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val text = s.toString()
            Log.d("text", "" + text)
            val length = text.length
            if (this.text != null) {
                if (length >= 3) {
                    var cursor: Cursor? = null
                    try {
                        cursor = report.database.rawQuery2(
                            "Select * From " + report.database.operatorTable + " Where " + report.database.serviceNameColumn + " like '%" + text.replace("'", "''") + "%'"
                        )
                        val list = arrayListOf<BillDetails>()
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToFirst()
                            while (true) {
                                val svrid = cursor.getString(
                                    cursor.getColumnIndex(report.database.serviceIdColumn)
                                )
                                val svrName = cursor.getString(
                                    cursor.getColumnIndex(report.database.serviceNameColumn)
                                )
                                val svrCode = cursor.getString(
                                    cursor.getColumnIndex(report.database.smsCodeColumn)
                                )
                                val svrMode =
                                    cursor.getString(cursor.getColumnIndex(report.database.serviceModeColumn))
                                val seq = cursor.getInt(
                                    cursor.getColumnIndex(report.database.ubServicesColumn)
                                )
                                val details = BillDetails()
                                details.serviceId = svrid
                                details.serviceName = svrName
                                details.serviceCode = svrCode
                                details.serviceMode = svrMode
                                // Unlike loadCachedOperators, search results are not filtered on
                                // the UB column, so services with UB 0 can appear in the filtered
                                // list.
                                details.sequence = seq
                                list.add(details)
                                if (!cursor.moveToNext()) {
                                    break
                                }
                            }

                            if (list.size > 0) {
                                report.showOperators(list)
                            }
                        } else {
                            // No match shows an error dialog on every keystroke of three or more
                            // characters until the text matches again.
                            report.showErrorDialog(
                                report,
                                "Operator Not Found,Please try after sometime or Invalid Operator Character",
                                AppResourceIds.nperror
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        cursor!!.close()
                        // The shared database is closed after each search, matching
                        // loadCachedOperators.
                        report.database.close()
                    }
                } else if (length == 0) {
                    report.showOperators(report.operatorList!!)
                }
            }
        }

    }

    /**
     * Sets up the screen, fills the status spinner, defaults both dates to today, and loads or
     * fetches the service list before enabling submit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_npwallet_report)

        // AppState.colour is parsed as a colour string for the action bar; any value
        // Color.parseColor rejects throws here.
        val color = Color.parseColor(AppState.colour)
        val drawable = ColorDrawable(color)
        supportActionBar!!.setBackgroundDrawable(drawable)

        val a = arrayListOf<String>()
        statusMap = HashMap()
        // Giving operatorList an empty list first means loadCachedOperators returns a list, not
        // null, when the cache has no UB rows.
        operatorList = arrayListOf()

        val i = intent
        if (i.hasExtra("pagenm") as Boolean) {
            val pagename: String = i.getStringExtra("pagenm")!!

            // Only the exact utility report page name selects operating unit 0; any other name
            // selects 1.
            if (pagename == resources.getString((StringResources.utilityreport))) {
                operatingUnit = 0
            } else {
                operatingUnit = 1
            }
        }

        statusSpinner = findViewById(ViewIds.wallet_status)
        val fromDate =
            findViewById<TextView>(ViewIds.setwalletFromdate)
        val toDate =
            findViewById<TextView>(ViewIds.setwalletTodate)
        txtselectopr = findViewById(ViewIds.txt_oprlist)
        val walletreport =
            findViewById<Button>(ViewIds.btn_walletreport)
        val mobilenumber =
            findViewById<EditText>(ViewIds.mobileno)
        val operator = findViewById<LinearLayout>(ViewIds.ll_opr)

        operator.visibility = View.VISIBLE
        // The mobile number field is hidden, and the submit handler does not send its value.
        mobilenumber.visibility = View.GONE

        val statusoption = resources.getStringArray(
            AttrResources.np_statusOption
        ).toList()
        val statusid = resources.getStringArray(
            AttrResources.np_statusID
        )

        val statuss = ArrayList(statusoption)
        txtselectopr.setOnClickListener { v -> showOperatorDialogClick(v) }
        // Labels and ids are paired by position, so np_statusID must have at least as many entries
        // as np_statusOption; a repeated label keeps the id of its last position.
        for (j in statusoption.indices) {
            val type = statusoption[j]
            val typeid = statusid[j]
            statusMap[type] = typeid

        }

        val typeadapter = StringSearchAdapter(
            this,
            LayoutIds.np_listview_raw,
            ViewIds.desc,
            statuss
        )
        statusSpinner.adapter = typeadapter


        val c = Calendar.getInstance()
        this.fromYear = c.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month kept in the fields.
        this.fromMonth = c.get(Calendar.MONTH) + 1
        this.fromDay = c.get(Calendar.DAY_OF_MONTH)
        this.toYear = this.fromYear
        this.toMonth = this.fromMonth
        this.toDay = this.fromDay
        this.fromDate =
            "${this.fromDay}/${this.fromMonth}/${this.fromYear}"
        this.toDate =
            "${this.toDay}/${this.toMonth}/${this.toYear}"
        displayDate = this.fromDate

        fromDate.text = displayDate
        toDate.text = displayDate

        fromDate.setOnClickListener { v -> onFromDateClick(fromDate, v) }
        toDate.setOnClickListener { v -> onToDateClick(toDate, v) }

        //Operator
        try {
            val list = loadCachedOperators()
            // A list with no UB rows triggers an error message and then a fetch from the server; a
            // cached list skips the network call.
            if (list!!.size <= 0) {
                showErrorDialog(
                    this,
                    "Operator Not Found,Please try after sometime or Invalid Operator Character",
                    AppResourceIds.nperror
                )
                this.callWebService(
                    "<REQTYPE>NPWAGSL</REQTYPE>" + "<OU>" + operatingUnit + "</OU>",
                    "NPWA_GetServiceList",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            // parseServiceList refreshes the table and operatorList itself, so its
                            // return value is not needed here.
                            parseServiceList(jsonObject)
                            if (this@NPUtilitytransactionReport.operatorList == null) {
                                showErrorDialog(
                                    this@NPUtilitytransactionReport,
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

        // Submit is wired last, after the status map, dates and service list have been set up.
        walletreport.setOnClickListener { v -> onSubmitClick(fromDate, toDate, mobilenumber, v) }
    }

}
