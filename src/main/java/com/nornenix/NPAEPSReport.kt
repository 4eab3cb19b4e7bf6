/*
 * Shows a report filter where the user picks a status, a transaction type and a from/to date,
 * sends them as one tagged request and opens a list of the returned records. onCreate fills two
 * spinners from paired string arrays, records each label's id in statusIdMap, sets both dates to
 * today and wires the date labels and the submit button. Submit turns the chosen labels back into
 * ids through statusIdMap and passes the request to callWebService, whose JsonCallback hands the
 * reply to parseRecords. parseRecords turns STMSG into AccountInfo entries in accounts, publishes
 * them through AppState.accounts and replaces this screen with NPAepsrptlist.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.model.AccountInfo
import com.nornenix.model.AppState
import com.nornenix.network.JsonCallback
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays
import java.util.Calendar

class NPAEPSReport : MainActivity() {
    private var statusSpinner: Spinner? = null
    private var txnTypeSpinner: Spinner? = null
    /**
     * Maps each spinner label to the id at the same index of its resource array. Both spinners
     * write into this one map, and the transaction-type ids are written second, so a label found
     * in both arrays keeps the transaction-type id.
     */
    private var statusIdMap: java.util.HashMap<String,String>? = null
    /**
     * The defaults here and on txnTypeId are replaced by map lookups in the submit handler before
     * every request; a label that is not in the map sets the field to null.
     */
    private var statusId: String? = "-1"
    private var txnTypeId: String? = "0"
    private var fromDate: String? = null
    private var todayDate: String? = null
    private var toDate: String? = null
    /**
     * Filled by parseRecords and handed on through AppState.accounts; entries are only appended
     * here, never cleared.
     */
    private val accounts: ArrayList<AccountInfo> = ArrayList<AccountInfo>()
    lateinit var txtselectopr:TextView
    /**
     * Date parts keep a 1-based month so a picker can reopen on the last chosen date; the request
     * sends the label text, not these fields.
     */
    private var fromYear: Int = 0
    private var fromMonth: Int = 0
    private var fromDay: Int = 0
    private var toYear: Int = 0
    private var toMonth: Int = 0
    private var toDay: Int = 0

    /**
     * The order matters: the layout must be set before findViewById, and the fields must hold
     * today's date before a picker can be opened from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aepsreport)
        
        // AppState.colour is parsed as a colour string here, so it must hold a value
        // Color.parseColor accepts or onCreate throws.
        val color: Int = Color.parseColor(AppState.colour)
        val colorDrawable = ColorDrawable(color)
        val ab: ActionBar? = this.supportActionBar
        ab!!.setBackgroundDrawable(colorDrawable)
        
        statusIdMap = java.util.HashMap<String,String>()
        this.statusSpinner = this.findViewById(R.id.wallet_status)
        this.txnTypeSpinner=this.findViewById(R.id.sp_trntype)
        val walletFromDate: TextView = this.findViewById(R.id.setwalletFromdate)
        val walletToDate: TextView = this.findViewById(R.id.setwalletTodate)
        this.txtselectopr=this.findViewById(R.id.txt_oprlist)
        val btnSubmit: Button = this.findViewById(R.id.btn_walletreport)
        val txtUid: EditText = this.findViewById(R.id.txt_uid)
        val txtMobile: EditText = this.findViewById(R.id.mobileno)

        val llopr=this.findViewById<LinearLayout>(R.id.ll_opr)
        // The operator row, the operator label and the mobile field are hidden, yet submit still
        // sends the mobile field's text as CMOBNO.
        llopr.visibility=View.GONE
        txtMobile.visibility=View.GONE

        val statuslist: List<String> = Arrays.asList(*resources.getStringArray(R.array.np_statusOption))
        // This local array shadows the statusId field inside onCreate; the field itself is set
        // only in the submit handler.
        val statusId = resources.getStringArray(R.array.np_statusID)
        val status: ArrayList<String> = ArrayList<String>(statuslist)

        val txnTypeList: List<String> = Arrays.asList(*resources.getStringArray(R.array.np_statusttOption))
        val txnTypeId = resources.getStringArray(R.array.np_statusttID)
        val txnType: ArrayList<String> = ArrayList<String>(txnTypeList)

        this.txtselectopr.setVisibility(View.GONE)



        // Labels are paired with ids by index, so np_statusID needs at least as many entries as
        // np_statusOption, or the loop throws an index error.
        for (i in statuslist.indices) {
            statusIdMap!!.put(statuslist[i], statusId[i])
        }
        val stringSearchAdapter = StringSearchAdapter(this, R.layout.np_listview_raw, R.id.desc, status)
        this.statusSpinner!!.setAdapter(stringSearchAdapter)

        for (i in txnTypeList.indices) {
            statusIdMap!!.put(txnTypeList[i], txnTypeId[i])
        }
        val stringSearchAdapter3txnType =  StringSearchAdapter(this,R.layout.np_listview_raw,R.id.desc,txnType)
        this.txnTypeSpinner!!.setAdapter(stringSearchAdapter3txnType)

        val instance: Calendar = Calendar.getInstance()
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1.
        this.fromYear = instance.get(1)
        this.fromMonth = instance.get(2) + 1
        val dayOfMonth: Int = instance.get(5)
        this.fromDay = dayOfMonth
        this.toDay = dayOfMonth
        this.toYear = this.fromYear
        this.toMonth = this.fromMonth
        // Dates are written as day/month/year without zero padding. For example, day 7 with month
        // index 0 gives "7/1/" followed by the year. fromDate, toDate and todayDate all start out
        // as the same string.
        val stringBuilder = StringBuilder()
        stringBuilder.append(this.fromDay).append("/").append(this.fromMonth).append("/").append(this.fromYear)
        this.fromDate = stringBuilder.toString()
        val stringBuilder2 = StringBuilder()
        stringBuilder2.append(this.toDay).append("/").append(this.toMonth).append("/").append(this.toYear)
        this.toDate = stringBuilder2.toString()
        val stringBuilder3 = StringBuilder()
        stringBuilder3.append(this.fromDay).append("/").append(this.fromMonth).append("/").append(this.fromYear)
        this.todayDate = stringBuilder3.toString()
        walletFromDate.text = this.todayDate
        walletToDate.text = this.todayDate
        // The picker opens on the current from-date, and its month is passed minus one because
        // DatePickerDialog counts months from zero.
        walletFromDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val datePickerDialog = DatePickerDialog(this@NPAEPSReport,object :
                    DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        this@NPAEPSReport.fromDay = day
                        // The listener gets a zero-based month, so the +1 brings back the 1-based
                        // month used in the label text.
                        this@NPAEPSReport.fromMonth = month + 1
                        this@NPAEPSReport.fromYear = year
                        val stringBuilder = StringBuilder()
                        stringBuilder.append(this@NPAEPSReport.fromDay).append("/")
                            .append(this@NPAEPSReport.fromMonth).append("/")
                            .append(this@NPAEPSReport.fromYear)
                        walletFromDate.text = stringBuilder
                    }

                }, this@NPAEPSReport.fromYear, this@NPAEPSReport.fromMonth - 1, this@NPAEPSReport.fromDay)
                datePickerDialog.show()
            }
        })

        // Mirrors the from-date picker, but reads and writes only the to-date fields and label.
        walletToDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerDialog(this@NPAEPSReport,object :
                    DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        view: DatePicker,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        this@NPAEPSReport.toDay = day
                        this@NPAEPSReport.toMonth = month + 1
                        this@NPAEPSReport.toYear = year
                        val stringBuilder = StringBuilder()
                        stringBuilder.append(this@NPAEPSReport.toDay).append("/")
                            .append(this@NPAEPSReport.toMonth).append("/")
                            .append(this@NPAEPSReport.toYear)
                        walletToDate.text = stringBuilder
                    }
                }, this@NPAEPSReport.toYear, this@NPAEPSReport.toMonth - 1, this@NPAEPSReport.toDay).show()
            }
        })

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This runs only when nothing is selected; the error is set on the spinner's first
                // child view, which must be a TextView for the cast to work.
                if (statusSpinner!!.getSelectedItemPosition() < 0) {
                    val errorText = statusSpinner!!.getChildAt(0) as TextView
                    errorText.error = resources.getString(R.string.plsselectstatusoption)
                    statusSpinner!!.requestFocus()
                    return
                }
                // Both the status label and the transaction-type label are looked up in the same
                // statusIdMap to get the ids that are sent.
                val status = statusSpinner!!.getSelectedItem().toString()
                val id = statusIdMap!![status]
                this@NPAEPSReport.statusId = id
                // The dates are taken from the labels, so whatever a picker last wrote is sent in
                // d/M/yyyy form.
                fromDate = walletFromDate.getText().toString()
                toDate = walletToDate.getText().toString()
                val uidvid=txtUid.text.toString()
                val cmob=txtMobile.text.toString()
                val txnType=txnTypeSpinner!!.selectedItem.toString()
                this@NPAEPSReport.txnTypeId = statusIdMap!![txnType]
                // The values are joined into tags in a fixed order: REQTYPE, FDT, TDT, UIDVID,
                // CMOBNO, TT, ST. The reply reaches parseRecords only through this callback.
                this@NPAEPSReport.callWebService(
                    "<REQTYPE>NPWAAEPSTR</REQTYPE><FDT>" + this@NPAEPSReport.fromDate + "</FDT><TDT>" + this@NPAEPSReport.toDate + "</TDT><UIDVID>" + uidvid + "</UIDVID><CMOBNO>"+cmob+ "</CMOBNO><TT>"+this@NPAEPSReport.txnTypeId+ "</TT><ST>"+this@NPAEPSReport.statusId+"</ST>",
                    "NPWA_AEPSTransactionRep",
                    "AppService.asmx",
                    this@NPAEPSReport,
                    object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            super.onResponse(jsonObject)
                            parseRecords(jsonObject)
                        }
                    })
            }
        })
    }

    /**
     * STCODE picks the path: 0 parses records, and any other value shows STMSG in an error dialog.
     * The method always returns null, so results leave only through AppState.accounts and the
     * started activity. A missing key or wrong type throws a JSONException, which is caught below;
     * the stack trace is printed and nothing more happens.
     */
    private fun parseRecords(jsonObject: JSONObject): ArrayList<AccountInfo>? {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                // STMSG holds several records as an array, a single one as an object
                val json = jsonObject.get("STMSG")
                if (json is JSONArray) {

                    // Each element must be an object with all twelve keys. getString throws on a
                    // missing key, and by then the earlier elements are already in accounts.
                    var values2 = jsonObject.getJSONArray("STMSG")
                    var len = values2.length()
                    for (i in 0 until len) {
                        var value = values2.getJSONObject(i)
                        val info = AccountInfo()

                        info.setValueD(value.getString("TRNID"))
                        info.setValueE(value.getString("TRNDATE"))
                        info.setValueF(value.getString("TRNTYP"))
                        info.setValueC(value.getString("UIDVID"))
                        info.setValueH(value.getString("CMOBNO"))
                        info.setValueI(value.getString("BKNM"))
                        info.setValueG(value.getString("AMT"))
                        info.setValueB(value.getString("BRNO"))
                        info.setValueA(value.getString("STATUS"))
                        info.setValueJ(value.getString("FRNM"))
                        info.setValueK(value.getString("CCF"))
                        info.setValueL(value.getString("ABL"))

                        accounts.add(info)


                    }
                }else{
                    // For a single record, the same twelve keys go to the same setters as in the
                    // array loop, so the two branches must be changed together.
                    val json = jsonObject.getJSONObject("STMSG")
                    val info = AccountInfo()
                    info.setValueD(json.getString("TRNID"))
                    info.setValueE(json.getString("TRNDATE"))
                    info.setValueF(json.getString("TRNTYP"))
                    info.setValueC(json.getString("UIDVID"))
                    info.setValueH(json.getString("CMOBNO"))
                    info.setValueI(json.getString("BKNM"))
                    info.setValueG(json.getString("AMT"))
                    info.setValueB(json.getString("BRNO"))
                    info.setValueA(json.getString("STATUS"))
                    info.setValueJ(json.getString("FRNM"))
                    info.setValueK(json.getString("CCF"))
                    info.setValueL(json.getString("ABL"))
                    accounts.add(info)
                }


                // An empty array leaves accounts empty, so no screen opens and no message is
                // shown.
                if (accounts.size > 0) {
                    AppState.accounts=accounts
                    // finish() after starting the list takes this screen off the stack, so going
                    // back from the list does not return here.
                    val it = Intent(this, NPAepsrptlist::class.java)
                    it.putExtra("page_type", "aeps")
                    startActivity(it)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }

            } else {
                // In this branch STMSG is read as a message string, while on success it holds an
                // array or an object.
                showErrorDialog(
                    this,
                    jsonObject.getString("STMSG"),
                    R.drawable.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * The default back handling runs first, and then NPReportList is started with left-sliding
     * animations, the reverse of those used when opening the list.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val it = Intent(this, NPReportList::class.java)
        startActivity(it)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }   
}
