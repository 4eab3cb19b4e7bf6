/*
 * Shows the same report filter as the general transaction report, but the request always sends TT
 * as AadharPay and results open in NPAadharpayrptlist. onCreate fills the spinners and
 * statusIdMap, sets both dates to today and sends clicks to pickFromDate, pickToDate and
 * submitQuery. These helpers share the date-part fields and the statusSpinner with onCreate, so
 * onCreate must run first. submitQuery calls callWebService, and its callback passes the reply to
 * parseRecords, which fills accounts, sets AppState.accounts and replaces this screen.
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

class NPAdharPayReport : MainActivity() {
    /**
     * Starts as "-1" and is replaced in submitQuery by the id looked up for the selected status
     * label.
     */
    private var statusId: String? = "-1"
    private var statusSpinner: Spinner? = null
    private var txnTypeSpinner: Spinner? = null
    lateinit var txtselectopr: TextView
    /**
     * Holds the ids of both the status labels and the hidden transaction-type labels;
     * transaction-type entries are written second, so they win for any label the two arrays share.
     */
    private var statusIdMap: HashMap<String, String>? = null
    private var fromDate: String? = null
    private var todayDate: String? = null
    private var toDate: String? = null
    /**
     * Appended to by parseRecords and never cleared in this class.
     */
    private val accounts = ArrayList<AccountInfo>()
    /**
     * Date parts use a 1-based month; the pickers read them to reopen on the last chosen date.
     */
    private var fromYear: Int = 0
    private var fromMonth: Int = 0
    private var fromDay: Int = 0
    private var toYear: Int = 0
    private var toMonth: Int = 0
    private var toDay: Int = 0
    /**
     * Opens a picker on the current from-date, passing the month minus one because
     * DatePickerDialog counts months from zero. Choosing a date updates the fields and the given
     * label, and submitQuery later reads that label.
     */
    private fun pickFromDate(
        walletFromDate: TextView,
    ) {
        DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, day: Int ->
                fromDay = day
                // The listener's month is zero-based, so adding one brings back the month shown in
                // the label.
                fromMonth = month + 1
                fromYear = year
                val stringBuilder = StringBuilder()
                stringBuilder.append(fromDay).append("/")
                    .append(fromMonth).append("/")
                    .append(fromYear)
                walletFromDate.text = stringBuilder
            },
            this@NPAdharPayReport.fromYear,
            this@NPAdharPayReport.fromMonth - 1,
            this@NPAdharPayReport.fromDay
        ).show()

     
    }

    /**
     * Mirrors pickFromDate, but uses only the to-date fields and label.
     */
    private fun pickToDate(
        walletToDate: TextView,
    ) {
        DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, month: Int, day: Int ->
                toDay = day
                toMonth = month + 1
                toYear = year
                val stringBuilder = StringBuilder()
                stringBuilder.append(toDay).append("/")
                    .append(toMonth).append("/")
                    .append(toYear)
                walletToDate.text = stringBuilder
            },
            this@NPAdharPayReport.toYear,
            this@NPAdharPayReport.toMonth - 1,
            this@NPAdharPayReport.toDay
        ).show()

        
    }

    /**
     * Reads the views passed in from onCreate at click time, so it always sends what the labels
     * and fields show at that moment.
     */
    private fun submitQuery(
        walletFromDate: TextView,
        walletToDate: TextView,
        txtMobile: EditText,
        txtUid: EditText,
    ) {
        // This runs only when nothing is selected; the error goes on the spinner's first child
        // view, which must be a TextView.
        if (statusSpinner!!.selectedItemPosition < 0) {
            val errorText = statusSpinner!!.getChildAt(0) as TextView
            errorText.error = resources.getString(R.string.plsselectstatusoption)
            statusSpinner!!.requestFocus()
            return
        }
        val status = statusSpinner!!.selectedItem.toString()
        // Only the status label is turned into an id; the transaction-type selection is not read
        // here.
        val id = statusIdMap!!.get(status)
        statusId = id
        // The dates come from the labels in d/M/yyyy form, not from the date-part fields.
        fromDate = walletFromDate.getText().toString()
        toDate = walletToDate.getText().toString()
        val cmob=txtMobile.text.toString()
        val uidvid=txtUid.text.toString()

        // The tag order is REQTYPE, FDT, TDT, UIDVID, CMOBNO, TT, ST, with TT fixed to AadharPay;
        // the reply reaches parseRecords only through the callback.
        this@NPAdharPayReport.callWebService(
            "<REQTYPE>NPWAAEPSTR</REQTYPE><FDT>" + this@NPAdharPayReport.fromDate + "</FDT><TDT>" + this@NPAdharPayReport.toDate + "</TDT><UIDVID>" + uidvid + "</UIDVID><CMOBNO>"+cmob+ "</CMOBNO><TT>AadharPay</TT><ST>"+this@NPAdharPayReport.statusId+"</ST>",
            "NPWA_AEPSTransactionRep",
            "AppService.asmx",
            this@NPAdharPayReport,
            object : JsonCallback {
                override fun onResponse(jsonObject: JSONObject) {
                    super.onResponse(jsonObject)
                    parseRecords(jsonObject)
                }
            })

    }

    /**
     * The layout must be set before the views are looked up, and the date fields must be filled
     * before a picker can be opened from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aepsreport)
 
val color: Int = Color.parseColor(AppState.colour)
        val colorDrawable = ColorDrawable(color)
        val ab: ActionBar? = this.supportActionBar
        ab!!.setBackgroundDrawable(colorDrawable)

        statusIdMap = HashMap()
        this.statusSpinner = this.findViewById(R.id.wallet_status)
        this.txnTypeSpinner=this.findViewById(R.id.sp_trntype)
        // The transaction-type spinner is hidden, but it is still filled below and its ids still
        // go into statusIdMap.
        txnTypeSpinner!!.visibility= View.GONE
        val walletFromDate: TextView = this.findViewById(R.id.setwalletFromdate)
        val walletToDate: TextView = this.findViewById(R.id.setwalletTodate)
        this.txtselectopr=this.findViewById(R.id.txt_oprlist)
        val btnSubmit: Button = this.findViewById(R.id.btn_walletreport)
        val txtUid: EditText = this.findViewById(R.id.txt_uid)
        val txtMobile: EditText = this.findViewById(R.id.mobileno)
        val llopr=this.findViewById<LinearLayout>(R.id.ll_opr)
        llopr.visibility=View.GONE
        // The mobile field is hidden, but submitQuery still sends its text as CMOBNO.
        txtMobile.visibility=View.GONE

        val statuslist: List<String> = Arrays.asList(*resources.getStringArray(R.array.np_statusOption))
        // This local array shadows the statusId field inside onCreate.
        val statusId = resources.getStringArray(R.array.np_statusID)
        val status: ArrayList<String> = ArrayList<String>(statuslist)

        val txnTypeList: List<String> = Arrays.asList(*resources.getStringArray(R.array.np_statusttOption))
        val txnTypeId = resources.getStringArray(R.array.np_statusttID)
        val txnType: ArrayList<String> = ArrayList<String>(txnTypeList)

        this.txtselectopr.setVisibility(View.GONE)



        // Labels are paired with ids by index, so each id array needs at least as many entries as
        // its label array, or the loop throws.
        for (i in statuslist.indices) {
            statusIdMap!!.put(statuslist[i], statusId[i])
        }
        val stringSearchAdapter = StringSearchAdapter(this, R.layout.np_listview_raw, R.id.desc, status)
        statusSpinner!!.setAdapter(stringSearchAdapter)

        for (i in txnTypeList.indices) {
            statusIdMap!!.put(txnTypeList[i], txnTypeId[i])
        }
       val stringSearchAdapter3txnType =  StringSearchAdapter(this,R.layout.np_listview_raw,R.id.desc,txnType)
        this.txnTypeSpinner!!.setAdapter(stringSearchAdapter3txnType)

         val instance: Calendar = Calendar.getInstance()
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, hence
        // the +1.
        this.fromYear = instance.get(1)
        this.fromMonth = instance.get(2) + 1
        val dayOfMonth: Int = instance.get(5)
        this.fromDay = dayOfMonth
        this.toDay = dayOfMonth
        this.toYear = this.fromYear
        this.toMonth = this.fromMonth
        // The date text has no zero padding; for example, day 7 with month index 0 gives "7/1/"
        // followed by the year.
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

        // Each date label passes itself to its picker so the chosen date can be written back to
        // it.
        walletFromDate.setOnClickListener (  { view ->
            pickFromDate(walletFromDate) })


        walletToDate.setOnClickListener ({ view ->
            pickToDate(walletToDate) })

        btnSubmit.setOnClickListener(
            { view ->
                submitQuery(walletFromDate, walletToDate,
                    txtMobile,txtUid) })
            }


    /**
     * STCODE 0 parses STMSG into records, and any other value shows STMSG as an error. The method
     * always returns null, and any JSONException is caught and only printed.
     */
    private fun parseRecords(jsonObject: JSONObject): ArrayList<AccountInfo>? {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                // STMSG holds several records as an array, a single one as an object
                val json = jsonObject.get("STMSG")
                if (json is JSONArray) {

                    // Each element must carry all twelve keys; a missing one throws after the
                    // earlier elements have already been added.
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
                    // Single-record reply: these are the same keys and setters as in the array
                    // loop, so the two branches must be changed together.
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


                // With no records, no list opens and nothing is shown to the user.
                if (accounts.size > 0) {
                    AppState.accounts = accounts
                    // finish() after starting the list takes this screen off the stack, so going
                    // back from the list does not return here.
                    val it = Intent(this, NPAadharpayrptlist::class.java)
                    it.putExtra("page_type", "aeps")
                    startActivity(it)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }

            } else {
                // Here STMSG is read as a message string rather than as record data.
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
     * The default back handling runs first, and then NPReportList is started with the reverse of
     * the opening animations.
     */
    override fun onBackPressed() {

        super.onBackPressed()
        val it = Intent(this, NPReportList::class.java)
        startActivity(it)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
