/*
 * Runs a utility bill screen. It fetches a service's field list, builds text inputs and spinners
 * from it, and joins their values into a title|value$title|value string for the verify and pay
 * requests. Verify can open a bill dialog in which the checked amounts and a CCF entry set the
 * total. Confirming in that dialog either saves the chosen amounts and then pays, or pays
 * directly. Every server call goes through callWebService with a JSON callback, so each handler
 * runs later, when its reply arrives. fieldData, amountFieldTag and the dialog's lateinit views
 * carry state between these steps.
 */
package com.nornenix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
import com.google.android.material.textfield.TextInputEditText
import com.nornenix.adapter.BillCheckAdapter
import com.nornenix.adapter.BillSelectionListener
import com.nornenix.model.BillItem
import com.nornenix.model.TransactionInfo
import com.nornenix.model.AppState
import com.nornenix.network.JsonCallback

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NPUtilityDetails : MainActivity(), BillSelectionListener {
    /**
     * The last joined field string, for example "A|123$B|X". Verify, pay, the confirm flow and the
     * post-payment reset each rebuild it before use.
     */
    var fieldData: String? = null
        private set
    /**
     * Set from the "serid" extra and sent as the SID of every field-list, verify and pay request.
     */
    var serviceId: String = ""
        private set

    private var serviceName2: String = ""
    private var pageName: String = ""
    /**
     * This and the next three views are assigned only in showBillDialog. Any earlier call to
     * onBillsSelected or updateConfirmText would hit an uninitialized lateinit.
     */
    lateinit var totalAmountField: EditText
    lateinit var amountAfterCcfView: TextView
    lateinit var ccfAmountField: EditText
    lateinit var billDialog: Dialog
    private var fieldList: ArrayList<TransactionInfo>? = null

    /**
     * Points at the spinner data currently being filled. addMasterSpinner replaces it for each new
     * spinner, and each reply callback restores the right one before parsing.
     */
    private var masterData: MasterData? = null
    private var masterAdapter: MasterAdapter? = null

    /**
     * The view tag ("FIELD" plus FLDID) of the field whose ISAF is 1. The bill reply writes BAMT
     * into it, and the confirm step writes the dialog total into it. When several fields have ISAF
     * 1, the last one wins.
     */
    private var amountFieldTag: String = ""
    private var amountOptions: ArrayList<BillItem>? = null
    private var confirmText: String = ""

    /**
     * The raw BAMT string from the bill reply. onBillsSelected resets the total to it before
     * summing the selections.
     */
    private var billAmount: String = ""

    /**
     * Holds the list reference the adapter last passed to onBillsSelected, not a copy. A non-empty
     * list sends confirmation through the save-amount path.
     */
    private var selectedOptions: ArrayList<String> = ArrayList()

    init {
        val myHandler = OperatorDatabase(this, "NP" + AppState.appName, null, AppState.databaseVersion)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action bar is assumed to exist; the !! below throws if the theme provides none.
        setContentView(LayoutIds.np_utility_details)
        val c = Color.parseColor(AppState.colour)
        val colorDrawable = ColorDrawable(c)
        val b = supportActionBar
        b!!.setBackgroundDrawable(colorDrawable)
        val intent = intent
        // Only extras that are present overwrite the defaults, so a missing "serid" leaves
        // serviceId empty and the field request goes out with an empty SID.
        if (intent.hasExtra("serid")) {
            serviceId = intent.getStringExtra("serid")!!
        }
        if (intent.hasExtra("pagenm")) {
            pageName = intent.getStringExtra("pagenm").toString()
        }
        if (intent.hasExtra("sernm")) {
            serviceName2 = intent.getStringExtra("sernm")!!
        }
        // The field list arrives asynchronously. Inputs, spinners and button visibility are set
        // later in buildFieldList, not in onCreate.
        fetchFieldList(serviceId)
        b.title = serviceName2
        // The logo is hidden only when the page name matches the otherutility string resource
        // exactly.
        if (pageName == resources.getString(StringResources.otherutility)) findViewById<ImageView>(ViewIds.bbpslogo).visibility =
            View.GONE
        val ddnpactivity = this
        findViewById<Button>(ViewIds.npverify_btn).setOnClickListener { ddnpactivity.onVerifyClick(it) }
        findViewById<Button>(ViewIds.nprecharge_btn).setOnClickListener { ddnpactivity.onPayClick(it) }
    }

    private fun onVerifyClick(view: View) {
        try {
            // The checks run first; fieldData is read only after validateAndCollectFields has
            // rebuilt it.
            if (!validateAndCollectFields()) return
            if (fieldData == null || fieldData!!.isEmpty()) {
                showErrorDialog(
                    this,
                    resources.getString(StringResources.allfild),
                    AppResourceIds.nperror
                )
                return
            } else {
                // SID and DATA are HTML-encoded so that characters like & or < in user input don't
                // break the tagged request body. The reply is routed to handleBillResponse.
                callWebService(
                    "<REQTYPE>NPWAUBBV</REQTYPE><SID>" + TextUtils.htmlEncode(serviceId) +
                            "</SID><DATA>" + TextUtils.htmlEncode(fieldData!!) + "</DATA><LAT>23.033863</LAT><LONG>72.585022</LONG>" +
                            "<GA>" + AppState.accuracy + "</GA>",
                    "NPWA_UBBillVerify",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {
                        override fun onResponse(object1: JSONObject) {
                            super.onResponse(object1)
                            handleBillResponse(object1)
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Verify-time checks. For spinner fields, a mandatory spinner fails only when
     * selectedItemPosition is below zero. For text fields, the requirement comes from level (ISPF
     * == 1) rather than from the mandatory flag. On success it writes fieldData and returns true.
     * The first failing field gets the error mark and focus, and false comes back.
     */
    private fun validateAndCollectFields(): Boolean {
        val data = StringBuilder()
        try {
            val container = findViewById<LinearLayout>(ViewIds.detail_container)
            var field: TransactionInfo
            for (i in fieldList!!.indices) {
                field = fieldList!![i]
                // This lookup is done for every field, but the result is used only on the
                // text-input branch; spinner fields are found by their "spinner" tag.
                val editText = container.findViewWithTag<EditText>("FIELD" + field?.title)
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field?.title) as Spinner
                    if (field.enabled && spinner.selectedItemPosition < 0) {
                        val selectedView = spinner.getChildAt(0)
                        (selectedView as TextView).error = "Please Select " + field.primaryText
                        spinner.requestFocus()
                        return false
                    }
                } else if (fieldList!![i].level == 1 && editText.text.toString().length <= 0) {
                    editText.error = "Enter " + field.primaryText
                    editText.requestFocus()
                    return false
                }
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field.title) as Spinner
                    data.append(field.title)
                    data.append("|")
                    // Each spinner's own adapter holds its options, so the value is read from its
                    // selected item.
                    data.append((spinner.selectedItem as MasterOption).value)
                } else {
                    // For the amount field (count 1, from ISAF), verify sends the literal "1"
                    // instead of the typed amount. Every other text field sends its text as
                    // entered.
                    if (field.count == 1) {
                        data.append(fieldList!![i].title)
                        data.append("|")
                        data.append("1")
                    } else {
                        data.append(fieldList!![i].title)
                        data.append("|")
                        data.append(editText.text.toString())
                    }
                }
                data.append("$")
            }
            // Drops the trailing "$". With an empty field list the end index is -1, so substring
            // throws and the catch shows the error dialog and returns false.
            fieldData = data.toString().substring(0, data.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(
                this,
                "Error Occured - Get Field Data",
                AppResourceIds.nperror
            )
            return false
        }

        return true
    }

    private fun onPayClick(view: View) {
        try {
            // collectFieldData applies the mandatory checks and, when it passes, fieldData is
            // non-null, so the !! below relies on that order.
            if (!collectFieldData()) return
            if (fieldData!!.isEmpty()) {
                showErrorDialog(
                    this,
                    resources.getString(StringResources.allfild),
                    AppResourceIds.nperror
                )
                return
            } else {
                // Pay request: NPWAUBP with SID, the trimmed and encoded field string, and the
                // location and accuracy held in AppState. The reply goes to handlePaymentResponse.
                callWebService(
                    "<REQTYPE>NPWAUBP</REQTYPE><SID>" + TextUtils.htmlEncode(serviceId) +
                            "</SID><DATA>" + TextUtils.htmlEncode(fieldData!!.trim { it <= ' ' }) + "</DATA><LAT>" + AppState.latitude + "</LAT><LONG>" +
                            AppState.longitude + "</LONG><GA>" + AppState.accuracy + "</GA>",
                    "NPWA_UBBillPayment",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {
                        override fun onResponse(object1: JSONObject) {
                            super.onResponse(object1)
                            handlePaymentResponse(object1)
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

     /**
      * Returns the same list object stored in selectedOptions, so the caller sees any later
      * reassignment only by calling again.
      */
     fun getSelectedStringsList(): ArrayList<String> {
        return selectedOptions
    }
    /**
     * Called by the bill option adapter with the chosen amounts. The total field is reset to the
     * bill amount and then set to the sum of the selections.
     */
    override fun onBillsSelected(selectedStrings: ArrayList<String>) {
        totalAmountField.setText(billAmount.toDouble().toString())

        var totalAmount = 0.0
        var selectedSum = 0.0
        if (selectedStrings.size > 0) {
            // Running sum. With BAMT "500", selections ["120", "80"] and an empty CCF, the total
            // shows 120.0 and then 200.0, and the after-CCF view ends at 200.0. With CCF "10", it
            // ends at 210.0.
            for (i in 0 until selectedStrings.size) {

                    selectedSum += selectedStrings[i].toDouble()
                    totalAmountField.setText(selectedSum.toString())


                    if (ccfAmountField.text.toString().isNotEmpty()) {
                        var ccfamt= ccfAmountField.text.toString().toDouble()
                        var totalamt= totalAmountField.text.toString().toDouble()
                        totalAmount = ccfamt+totalamt
                        amountAfterCcfView.text = totalAmount.toString()
                    } else if (ccfAmountField.text.toString().isEmpty()) {
                        totalAmount =0.0 + totalAmountField.text.toString().toDouble()
                        amountAfterCcfView.text = totalAmount.toString()
                    }

            }
        }else{
            // With no selections, the total stays at the bill amount (for example 500.0), and the
            // after-CCF view shows it plus any CCF entered.
            if (ccfAmountField.text.toString().isEmpty()) {
                totalAmount =0.0 + totalAmountField.text.toString().toDouble()
                amountAfterCcfView.text = totalAmount.toString()
            } else {
                var ccfamt= ccfAmountField.text.toString().toDouble()
                var totalamt= totalAmountField.text.toString().toDouble()
                totalAmount = ccfamt+totalamt
                amountAfterCcfView.text = totalAmount.toString()
            }


        }

        selectedOptions = selectedStrings
    }
    /**
     * Handles the verify reply. A non-zero STCODE shows STMSG as an error. STMSG holding both
     * BILLRESP and AMTOPT opens the bill dialog. BILLRESP without AMTOPT lists BILLRESP's fields
     * and fills the amount input from its BAMT. Without BILLRESP, it lists STMSG itself and reads
     * BAMT from the top-level reply. Any parse failure lands in the catch.
     */
    private fun handleBillResponse(obj: JSONObject) {
        try {
            if (obj.getInt("STCODE") == 0) {
                val detail = obj.getJSONObject("STMSG")
                if (detail.has("BILLRESP")) {
                    val billResp = detail.getJSONObject("BILLRESP")
                    var amountDetail: Any
                    if (detail.has("AMTOPT")) {
                        // AMTOPT can be a single option object or an array. The value is passed on
                        // only so showBillDialog can branch on its type.
                        if (detail.get("AMTOPT") is JSONObject) amountDetail =
                            detail.getJSONObject("AMTOPT") else amountDetail =
                            detail.getJSONArray("AMTOPT")
                        // REQID becomes the reference the save-amount request sends later, via the
                        // dialog's continue button.
                        val refno = detail.getString("REQID")
                        showBillDialog(billResp, amountDetail, refno, detail)
                    } else {
                        var responseText = StringBuilder()
                        var key: String
                        // Each key has its dashes turned into spaces, so "Due-Date": "10" becomes
                        // the line "Due Date : 10".
                        for (it in billResp.keys()) {
                            key = it
                            billResp.getString(key).also {
                                responseText.append(key.replace("-", " "))
                                responseText.append(" : ")
                                responseText.append(it)
                                responseText.append("\n")
                            }
                        }
                        // Fails with a cast or null error in the catch if no view carries
                        // amountFieldTag, for example when no field had ISAF 1.
                        val amountField = findViewById<LinearLayout>(ViewIds.detail_container)
                            .findViewWithTag<View>(amountFieldTag) as EditText
                        amountField.setText(billResp.getString("BAMT"))
                        var dialog = AwesomeInfoDialog(this)
                        dialog.setTitle(AppState.appName)
                        dialog.setMessage(responseText.toString())
                        dialog.setColoredCircle(Colors.dialogInfoBackgroundColor)
                        dialog.setDialogIconAndColor(AppResourceIds.ic_dialog_info, Colors.white)
                        dialog.setCancelable(true)
                        dialog.setPositiveButtonText(getString(StringResources.dialog_ok_button))
                        dialog.setPositiveButtonClick(EmptyDialogCallback())
                        dialog.setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
                        dialog.setPositiveButtonTextColor(Colors.white)
                        dialog.show()
                    }
                } else {
                    var responseText = StringBuilder()
                    var key: String

                    for (it in detail.keys()) {
                        key = it
                        detail.getString(key).also {
                            responseText.append(key.replace("-", " "))
                            responseText.append(" : ")
                            responseText.append(it)
                            responseText.append("\n")
                        }
                    }
                    val amountField1 = findViewById<LinearLayout>(ViewIds.detail_container)
                        .findViewWithTag<View>(amountFieldTag) as EditText
                    // On this branch BAMT is read from the outer reply object, not from STMSG.
                    amountField1.setText(obj.getString("BAMT"))
                    var dialog = AwesomeInfoDialog(this)
                    dialog.setTitle(AppState.appName)
                    dialog.setMessage(responseText.toString())
                    dialog.setColoredCircle(Colors.dialogInfoBackgroundColor)
                    dialog.setDialogIconAndColor(AppResourceIds.ic_dialog_info, Colors.white)
                    dialog.setCancelable(true)
                    dialog.setPositiveButtonText(getString(StringResources.dialog_ok_button))
                    dialog.setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
                    dialog.setPositiveButtonTextColor(Colors.white)
                    dialog.show()
                }

                // The pay button is revealed only when every step above finished without an
                // exception.
                findViewById<Button>(ViewIds.nprecharge_btn).visibility = View.VISIBLE
            } else {
                showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(this, "Data Parsing Error", AppResourceIds.nperror)
        }

    }

    /**
     * Builds the bill dialog and binds its views to the lateinit fields that onBillsSelected and
     * updateConfirmText use later. It fills the bill details, seeds the total and after-CCF values
     * from BAMT, and lists the amount options in a checkbox adapter that reports selections back
     * through onBillsSelected. A JSONException stops the filling part-way, but the dialog is still
     * shown.
     */
    private fun showBillDialog(
        billResponse: JSONObject,
        amountOptions: Any,
        refId: String,
        detail: JSONObject
    ) {
        billDialog = Dialog(this, StyleIds.NPDialogSlideAnim)
        billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        billDialog.setContentView(LayoutIds.np_billavnue_layout)
        billDialog.setCancelable(true)
        val tvbillername = billDialog.findViewById<View>(ViewIds.billername) as TextView
        val tvcustomername = billDialog.findViewById<View>(ViewIds.customername) as TextView
        val tvbilldate = billDialog.findViewById<View>(ViewIds.billdate) as TextView
        val tvbillperiod = billDialog.findViewById<View>(ViewIds.billperiod) as TextView
        val tvbillnunber = billDialog.findViewById<View>(ViewIds.billnumber) as TextView
        val tvduedate = billDialog.findViewById<View>(ViewIds.duedate) as TextView
        totalAmountField = billDialog.findViewById<View>(ViewIds.tvtotalamount) as EditText
        val rv_Billoption: RecyclerView = billDialog.findViewById<View>(ViewIds.rvchekbox) as RecyclerView
        amountAfterCcfView=billDialog.findViewById<View>(ViewIds.tvamountafterccf) as TextView
        ccfAmountField = billDialog.findViewById<View>(ViewIds.etamountccf) as EditText

        val btncontinue = billDialog.findViewById<View>(ViewIds.button4) as Button
        try {
            // Each getString throws if its key is missing, which skips everything after it,
            // including the CCF watcher and the continue button's listener.
            tvbillername.text = billResponse.getString("Biller-Name")
            tvcustomername.text = billResponse.getString("Customer-Name")
            tvbilldate.text = billResponse.getString("Bill-Date")
            tvbillperiod.text = billResponse.getString("Bill-Period")
            tvbillnunber.text = billResponse.getString("Bill-Number")
            tvduedate.text = billResponse.getString("DueDate")

            totalAmountField.setText(billResponse.getString("BAMT"))

            // The raw BAMT is kept so onBillsSelected can reset to it.
            billAmount=billResponse.getString("BAMT")
            // The property is reached with this. because the amountOptions parameter shadows it.
            // The parameter is used only for its type, and the options are reread from detail.
            this.amountOptions =ArrayList<BillItem>()
            if (detail.has("AMTOPT")) {
                if (amountOptions is JSONArray) {
                    val billOptions = detail.getJSONArray("AMTOPT")
                    // With an empty array no adapter is set, so the list stays empty and
                    // onBillsSelected is never called.
                    if (billOptions.length() > 0) {
                        for (i in 0 until billOptions.length()) {
                            val billOption = billOptions.getJSONObject(i)
                            val billItem = BillItem()
                            billItem.name = billOption.getString("AMTNM")
                            billItem.amount = billOption.getString("AMTVAL")
                            this.amountOptions!!.add(billItem)
                        }


                        // The activity is passed as the selection listener, so checking options
                        // calls onBillsSelected.
                        val adapter = BillCheckAdapter(
                            this,
                            this.amountOptions!!,
                            LayoutIds.npbillavenue_row
                        )
                        rv_Billoption.layoutManager = LinearLayoutManager(this)
                        rv_Billoption.itemAnimator = DefaultItemAnimator()
                        rv_Billoption.adapter = adapter
                    }
                } else if (amountOptions is JSONObject) {
                    val billOption = detail.getJSONObject("AMTOPT")
                    val billItem = BillItem()
                    billItem.name = billOption.getString("AMTNM")
                    billItem.amount = billOption.getString("AMTVAL")
                    this.amountOptions!!.add(billItem)

                    val adapter = BillCheckAdapter(
                        this,
                        this.amountOptions!!,
                        LayoutIds.npbillavenue_row
                    )
                    rv_Billoption.layoutManager = LinearLayoutManager(this)
                    rv_Billoption.itemAnimator = DefaultItemAnimator()
                    rv_Billoption.adapter = adapter
                }
            }


            ccfAmountField.addTextChangedListener( object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                   var totalAmount =0.0
                    if(ccfAmountField.text.toString().isNotEmpty()){
                         var ccfamt= ccfAmountField.text.toString().toDouble()
                        var totalamt= totalAmountField.text.toString().toDouble()
                        totalAmount = ccfamt+totalamt
                    }else{
                          totalAmount = + totalAmountField.text.toString().toDouble()
                    }
                    amountAfterCcfView.text = totalAmount.toString()

                }
                override fun afterTextChanged(s: android.text.Editable) {}
            })
            // Starts the after-CCF view at the bill amount, for example "500" shows as 500.0.
            amountAfterCcfView.text = totalAmountField.text.toString().toDouble().toString()

            // The continue button carries the verify REQID into the confirmation step.
            btncontinue.setOnClickListener { onVerifyConfirmed(refId, it) }

        } catch (je: JSONException) {
            je.printStackTrace()
        }

        billDialog.show()
    }

    /**
     * Asks the user to confirm before paying. Yes with selected amounts runs the mandatory checks,
     * joins the amounts with commas and saves them, and the payment follows in
     * handleSaveOptionResponse. Yes without selections checks the fields and pays at once. No does
     * nothing.
     */
    private fun onVerifyConfirmed(refno: String, view: View){
        // Must come first: it copies the dialog total into the amount input, so the field string
        // collected below carries that total.
        updateConfirmText()
        var dialog = AwesomeInfoDialog(this)
        dialog.setTitle(AppState.appName)
        dialog.setMessage(confirmText)
        dialog.setColoredCircle(Colors.dialogInfoBackgroundColor)
        dialog.setDialogIconAndColor(AppResourceIds.ic_dialog_info, Colors.white)
        dialog.setCancelable(true)
        dialog.setPositiveButtonText(getString(StringResources.dialog_yes_button))
        dialog.setPositiveButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
        dialog.setPositiveButtonTextColor(Colors.white)
        dialog.setNegativeButtonText(getString(StringResources.dialog_no_button))
        dialog.setNegativeButtonbackgroundColor(Colors.dialogInfoBackgroundColor)
        dialog.setNegativeButtonTextColor(Colors.white)
        dialog.setPositiveButtonClick(object : Closure {
            override fun exec() {

                if (selectedOptions.size > 0)
                {
                    if (!collectFieldData()) return
                    var builder = StringBuilder()
                    for (i in 0 until selectedOptions.size) {

                        // Commas go only between items, so ["120", "80"] becomes "120,80" and a
                        // single item gets no comma.
                        builder.append((if (i != (selectedOptions.size) - 1 ) ((selectedOptions.get(i) + ","))  else  selectedOptions.get(i)))
                    }
                    var selectedOption :String =builder.toString()
                    // REQID ties the saved amounts to the verified bill, and payment waits for
                    // that save to succeed.
                    saveOptionAmount(selectedOption, refno)
                }else {

                    try {


                        if (!collectFieldData()) return

                        if (fieldData!!.isEmpty()) {
                            showErrorDialog(
                                this@NPUtilityDetails,
                                resources.getString(StringResources.allfild),
                                AppResourceIds.nperror
                            )
                            return
                        } else {

                            var data: String = "<REQTYPE>NPWAUBP</REQTYPE><SID>"+ TextUtils.htmlEncode(serviceId) +
                                    "</SID><DATA>"
                            data += TextUtils.htmlEncode(fieldData!!.trim { it <= ' ' })
                            data += "</DATA><LAT>" + AppState.latitude + "</LAT><LONG>" +
                                    AppState.longitude +
                                    "</LONG><GA>" + AppState.accuracy + "</GA>"

                            // The direct payment path replies through BillPaymentCallback, which
                            // reaches handlePaymentResponse via the companion helper.
                            callWebService(
                                data,
                                "NPWA_UBBillPayment",
                                "AppService.asmx",
                                this@NPUtilityDetails,
                                BillPaymentCallback(this@NPUtilityDetails)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        dialog.setNegativeButtonClick(object : Closure {
            override fun exec() {            }
        })

        dialog.show()


    }
    /**
     * Builds the confirmation text from the label and current value of each field; spinners show
     * the value of the chosen option, not its name. It also overwrites the amount input with the
     * dialog total, so the total must already be set. After the loop, confirmText holds every line
     * without the final newline. With an empty list, confirmText keeps its previous value.
     */
    fun updateConfirmText() {
        var data = StringBuilder()
        try {

            val container = findViewById<LinearLayout>(ViewIds.detail_container)
            var amountField = container.findViewWithTag<View>(amountFieldTag) as EditText
            amountField.setText(totalAmountField.text.toString())
            var field: TransactionInfo
            data.append("Please conform bill payment details")
            data.append("\n")
            for (i in fieldList!!.indices) {
                field = fieldList!![i]
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field?.title) as Spinner
                    data.append(field.primaryText)
                    data.append(":")
                    data.append((spinner.selectedItem as MasterOption).value)
                } else {
                    val editText = container.findViewWithTag<View>("FIELD" + field?.title) as EditText
                    data.append(field.primaryText)
                    data.append(":")
                    data.append(editText.text.toString())
                }
                data.append("\n")
                // Runs on every pass, so each iteration replaces confirmText with the text so far
                // minus its last newline.
                confirmText = data.toString().substring(0, data.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(
                this,
                "Error Occured - Get Field Data",
                AppResourceIds.nperror
            )

        }

    }

    /**
     * A zero STCODE shows STMSG with the success icon and then clears the inputs. Anything else
     * shows STMSG as an error.
     */
    private fun handlePaymentResponse(obj: JSONObject) {
        try {
            if (obj.getInt("STCODE") == 0) {
                showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.npsuccess)
                updateFieldsAfterPayment()
            } else {
                showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(this, "Data Parsing Error", AppResourceIds.nperror)
        }

    }

    /**
     * Resets only mandatory inputs. Their spinners go back to position 0 and their text boxes are
     * emptied, while optional fields keep their values. fieldData is then rebuilt from what the
     * form now holds.
     */
    private fun updateFieldsAfterPayment() {
        val data = StringBuilder()
        try {
            val container = findViewById<LinearLayout>(ViewIds.detail_container)
            var field: TransactionInfo
            for (i in fieldList!!.indices) {
                field = fieldList!![i]
                val editText = container.findViewWithTag<EditText>("FIELD" + field?.title)
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field?.title) as Spinner
                    // Only a selection past the placeholder is reset, so a spinner already at
                    // position 0 is left alone.
                    if (field.enabled && spinner.selectedItemPosition > 0) spinner.setSelection(
                        0
                    )
                } else {
                    if (fieldList!![i].enabled && editText.text.toString().length > 0)
                        editText.setText("")
                }
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field?.title) as Spinner
                    data.append(field.title)
                    data.append("|")
                    data.append((spinner.selectedItem as MasterOption).value)
                } else {
                    data.append(fieldList!![i].title)
                    data.append("|")
                    data.append(editText.text.toString())
                }
                data.append("$")
            }
            fieldData = data.toString().substring(0, data.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(
                this,
                "Error Occured - Get Field Data",
                AppResourceIds.nperror
            )

        }

    }

    /**
     * super.onBackPressed runs first, and the category screen is then started with the same page
     * name, so the user lands on the category list for that page.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val newpage = Intent(this, NPUtilityCategory::class.java)
        newpage.putExtra("pagenm", pageName)
        startActivity(newpage)
    }

    /**
     * Requests the field definitions for the service. The reply goes to buildFieldList without
     * calling the default onResponse first.
     */
    private fun fetchFieldList(serviceId: String) {
        try {
            callWebService(
                "<REQTYPE>NPWAUGFL</REQTYPE><SID>" + TextUtils.htmlEncode(serviceId) + "</SID>",
                "NPWA_UBGetFieldList",
                "AppService.asmx",
                this@NPUtilityDetails,
                object : JsonCallback {
                    override fun onResponse(object1: JSONObject) {
                        buildFieldList(object1)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the form from the field-list reply. STMSG may be an array of field objects or a
     * single object, and both are mapped the same way: FLDID to title, FLDNAME to label, FLDTYPE
     * to kind, ISPF to level, ISAF to count, and ISMND == 1 to mandatory. Master and choice types
     * get a spinner; any other type gets a text input. ISVBE then chooses between the verify and
     * pay buttons.
     */
    private fun buildFieldList(obj: JSONObject) {
        try {
            var detail: JSONObject? = null
            var fieldtag: String = ""
            if (obj.getInt("STCODE") == 0) {
                // A new list replaces the old one, but views are only added to the container here,
                // never removed on success.
                fieldList = ArrayList()
                if (obj.get("STMSG") is JSONArray) {
                    val list = obj.getJSONArray("STMSG")

                    for (i in 0 until list.length()) {
                        detail = list.getJSONObject(i)
                        val field = TransactionInfo()
                        field.title = detail!!.getString("FLDID")
                        field.primaryText = detail!!.getString("FLDNAME")
                        field.secondaryText = detail!!.getString("FLDTYPE")
                        field.ignoreInt(detail!!.getInt("MAXLEN"))
                        field.level = detail!!.getInt("ISPF")
                        field.count = detail!!.getInt("ISAF")
                        field.enabled = detail!!.getInt("ISMND") == 1
                        fieldList!!.add(field)
                        if (detail!!.getString("FLDNAME") == "Customer Name") {
                            fieldtag = ("FIELD" + detail!!.getString("FLDID"))
                        }
                        if (detail!!.getInt("ISAF") == 1)
                            amountFieldTag = "FIELD" + detail!!.getString("FLDID")
                        if (detail!!.getString("FLDTYPE").equals(
                                "master",
                                ignoreCase = true
                            ) || detail!!.getString("FLDTYPE").equals("choice", ignoreCase = true)
                        )
                            addMasterSpinner(
                                detail!!.getString("FLDNAME"),
                                detail!!.getString("FLDID")
                            )
                        else addInputField(
                            detail!!.getString("FLDNAME"),
                            detail!!.getString("FLDID"),
                            if (detail!!.getString("FLDTYPE").equals(
                                    "Numeric",
                                    ignoreCase = true
                                )
                            ) 2 else 1,
                            detail!!.getInt("MAXLEN")
                        )
                    }
                } else {
                    detail = obj.getJSONObject("STMSG")
                    val field = TransactionInfo()
                    field.title = detail!!.getString("FLDID")
                    field.primaryText = detail!!.getString("FLDNAME")
                    field.secondaryText = detail!!.getString("FLDTYPE")
                    field.ignoreInt(detail!!.getInt("MAXLEN"))
                    field.level = detail!!.getInt("ISPF")
                    field.count = detail!!.getInt("ISAF")
                    field.enabled = detail!!.getInt("ISMND") == 1
                    fieldList!!.add(field)
                    if (detail!!.getInt("ISAF") == 1)
                        amountFieldTag = "FIELD" + detail!!.getString("FLDID")
                    if (detail!!.getString("FLDTYPE").equals(
                            "master",
                            ignoreCase = true
                        ) || detail!!.getString("FLDTYPE").equals("choice", ignoreCase = true)
                    )


                        addMasterSpinner(
                            detail!!.getString("FLDNAME"),
                            detail!!.getString("FLDID")
                        )
                    else addInputField(
                        detail!!.getString("FLDNAME"),
                        detail!!.getString("FLDID"),
                        if (detail!!.getString("FLDTYPE").equals(
                                "Numeric",
                                ignoreCase = true
                            )
                        ) 2 else 1,
                        detail!!.getInt("MAXLEN")
                    )
                }
                // ISVBE 1 means the bill must be verified first, so only verify shows and pay
                // appears after a good verify reply. Otherwise pay is offered directly.
                if (obj.getInt("ISVBE") == 1) {
                    findViewById<Button>(ViewIds.npverify_btn).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.nprecharge_btn).visibility = View.GONE
                } else {
                    findViewById<Button>(ViewIds.npverify_btn).visibility = View.GONE
                    findViewById<Button>(ViewIds.nprecharge_btn).visibility = View.VISIBLE
                }
            } else {
                // A failed field list clears any built inputs and hides both buttons, leaving the
                // user only the error message.
                val container = findViewById<LinearLayout>(ViewIds.detail_container)
                if (container.childCount > 0) container.removeAllViews()
                showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.nperror)
                findViewById<Button>(ViewIds.npverify_btn).visibility = View.GONE
                findViewById<Button>(ViewIds.nprecharge_btn).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds one text input inside its own padded row. MAXLEN becomes a length filter, so input past
     * that many characters is rejected.
     */
    private fun addInputField(label: String, tag: String, inputType: Int, maxLength: Int) {
        try {
            val padding = resources.getDimensionPixelOffset(DimenIds.npactivity_horizontal_margin)
            val linear = LinearLayout(this)
            val layoutParams = buildLayoutParams(0)
            val fieldText = TextInputEditText(this)
            // "FIELD" plus the FLDID is the tag every other method uses with findViewWithTag; a
            // tag equal to "FIELDPIN" is kept as it is.
            fieldText.tag = if (tag != "FIELDPIN") "FIELD$tag" else tag
            fieldText.inputType = inputType
            fieldText.textSize = 14f
            val MAXLINES: Int
            fieldText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            fieldText.hint = label
            fieldText.setHintTextColor(resources.getColor(Colors.npblack))
            MAXLINES = 1
            fieldText.maxLines = MAXLINES
            fieldText.setPadding(padding, padding, padding, padding)
            fieldText.layoutParams = layoutParams
            fieldText.background = if (Build.VERSION.SDK_INT >= 21)
                // The two-argument getDrawable overload exists only from API 21, so older devices
                // use the one-argument form.
                resources.getDrawable(AppResourceIds.np_edittext_background, null) else
                resources.getDrawable(AppResourceIds.np_edittext_background)
            fieldText.setPadding(padding, padding, padding, padding)
            fieldText.layoutParams = layoutParams
            linear.setPadding(0, padding, 0, 0)
            linear.addView(fieldText)
            findViewById<LinearLayout>(ViewIds.detail_container).addView(linear)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds a label and an empty spinner, then asks the server for that field's options by its
     * FLDID. The options fill the spinner only when the reply arrives.
     */
    private fun addMasterSpinner(text: String, tag: String) {
        try {
            // Each spinner gets its own masterData and adapter, which are restored when its
            // options arrive.
            masterData = MasterData()
            // Local copies are taken before the request because another spinner may replace the
            // shared fields before this reply comes back.
            val spinnerData = masterData
            val label: TextView
            label = TextView(this /* Context */)
            label.text = text
            val lengthValue: Int = 0
            val layoutParams = buildLayoutParams(lengthValue)
            label.layoutParams = layoutParams
            findViewById<LinearLayout>(ViewIds.detail_container).addView(label, layoutParams)
            val category: Spinner
            category = Spinner(this /* Context */)
            category.tag = "spinner$tag"
            masterAdapter = MasterAdapter(
                this,
                LayoutIds.np_listview_raw,
                masterData!!.items
            )
            val spinnerAdapter = masterAdapter
            category.adapter = masterAdapter
            category.background = if (Build.VERSION.SDK_INT >= 21)
                resources.getDrawable(
                    AppResourceIds.npwhite_background_border, null
                )
            else
                resources.getDrawable(AppResourceIds.npwhite_background_border)
            // 35dp converted for the screen, for example 70px at density 2.0. The label above uses
            // wrap-content height.
            val height = dpToPx(35f, this /* Context */) // value in dp
            category.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            findViewById<LinearLayout>(ViewIds.detail_container).addView(category)
            try {
                callWebService(
                    "<REQTYPE>NPWAUGML</REQTYPE><FID>" + TextUtils.htmlEncode(tag) + "</FID>",
                    "NPWA_UBGetMasterList",
                    "AppService.asmx",
                    this@NPUtilityDetails,
                    object : JsonCallback {
                        override fun onResponse(object1: JSONObject) {
                            // These have to be restored before populateMasterList, which fills
                            // whatever the shared fields point to.
                            this@NPUtilityDetails.masterData = spinnerData
                            this@NPUtilityDetails.masterAdapter = spinnerAdapter
                            populateMasterList(object1)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fills the current spinner's data. A placeholder "--- Select ---" with an empty value goes
     * first, and the server options follow at positions from 1. For example, two options give
     * [placeholder, A, B]. The adapter then receives the whole list. On a failed status only the
     * placeholder is added to the data list, the adapter is not refilled, and the error is shown.
     */
    private fun populateMasterList(obj: JSONObject) {
        try {
            var detail: JSONObject? = null
            if (obj.getInt("STCODE") == 0) {
                if (obj.get("STMSG") is JSONArray) {
                    val list = obj.getJSONArray("STMSG")
                    for (i in 0 until list.length()) {
                        // The placeholder is inserted once, before the first option, so later
                        // indexes shift by one.
                        if (i == 0) {
                            val option = MasterOption()
                            option.name = "--- Select ---"
                            option.value = ""
                            masterData!!.addItem(i, option)
                        }
                        val option = MasterOption()
                        detail = list.getJSONObject(i)
                        option.name = detail!!.getString("DF")
                        option.value = detail!!.getString("VF")
                        masterData?.addItem(i + 1, option)
                    }
                } else if (obj.get("STMSG") is JSONObject) {
                    detail = obj.getJSONObject("STMSG")
                    val option = MasterOption()
                    option.name = "--- Select ---"
                    option.value = ""
                    masterData?.addItem(0, option)
                    val entry = MasterOption()
                    entry.name = detail!!.getString("DF")
                    entry.value = detail!!.getString("VF")
                    masterData?.addItem(1, entry)
                }
                // addAll fills ArrayAdapter's own list, which sets the count, while MasterAdapter
                // draws each row from the list it was built with, here the same masterData.items.
                masterAdapter?.addAll(masterData?.items!!)
                masterAdapter?.notifyDataSetChanged()
            } else {
                val option = MasterOption()
                option.name = "--- Select ---"
                option.value = ""
                masterData?.addItem(0, option)
                showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(
                this,
                "Exception Generate",
                AppResourceIds.nperror
            )
        }

    }

    /**
     * Pay-time checks. A mandatory spinner still on position 0 (the placeholder) fails, and so
     * does a mandatory text box that is empty; the first failure gets the error mark and focus. It
     * returns true only after fieldData is written. Any exception, including the empty-list
     * substring case, shows the error dialog and returns false.
     */
    private fun collectFieldData(): Boolean {
        val data = StringBuilder()
        try {
            val container = findViewById<LinearLayout>(ViewIds.detail_container)
            for (i in fieldList!!.indices) {
                val field = fieldList!![i]
                if (field.secondaryText.equals("master", ignoreCase = true) || field.secondaryText.equals(
                        "choice",
                        ignoreCase = true
                    )
                ) {
                    val spinner = container.findViewWithTag<View>("spinner" + field?.title) as Spinner
                    // getChildAt(0) is the spinner's displayed row, cast to TextView so the error
                    // mark can show on it.
                    if (field.enabled && spinner.selectedItemPosition == 0) {
                        val selectedView = spinner.getChildAt(0)
                        (selectedView as TextView).error = "Message"
                        spinner.requestFocus()
                        return false
                    }
                    data.append(field.title)
                    data.append("|")
                    data.append((spinner.selectedItem as MasterOption).value)
                } else {
                    val editText = container.findViewWithTag<View>("FIELD" + field?.title) as EditText
                    if (fieldList!![i].enabled && editText.text.toString().length == 0) {
                        editText.error = "Enter " + field.primaryText
                        editText.requestFocus()
                        return false
                    }
                    data.append(fieldList!![i].title)
                    data.append("|")
                    data.append(editText.text.toString())
                }
                data.append("$")
            }
            fieldData = data.toString().substring(0, data.length - 1)
            return true
                } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(
                this,
                "Error Occured - Get Field Data",
                AppResourceIds.nperror
            )

        }
        return false
    }

    /**
     * A height of 0 gives full width and wrap-content height. Both callers pass 0.
     */
    private fun buildLayoutParams(height: Int): LinearLayout.LayoutParams {
        val headerRowParams: LinearLayout.LayoutParams
        if (height != 0) {
            val h = dpToPx(height.toFloat(), this /* Context */)
            headerRowParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
        } else {
            headerRowParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return headerRowParams
    }

    /**
     * Converts dp to pixels for the current density and truncates, so 35dp at density 2.625 is
     * 91.875, which becomes 91.
     */
    private fun dpToPx(dp: Float, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Sends the comma-joined amounts and the verify REQID, both HTML-encoded. The reply goes to
     * handleSaveOptionResponse.
     */
    private fun saveOptionAmount(amountList: String, requestId: String) {
        try {
            callWebService("<REQTYPE>NPWAUBSOA</REQTYPE><REQID>" + TextUtils.htmlEncode(requestId) + "</REQID><AMTLST>" + TextUtils.htmlEncode(amountList) + "</AMTLST>",
            "NPWA_UBSaveOptionAmount",
            "AppService.asmx",
            this,
            object : JsonCallback {
                override fun onResponse(object1: JSONObject) {
                    super.onResponse(object1)
                    handleSaveOptionResponse(object1)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleSaveOptionResponse(obj: JSONObject) {
        try {
            // Only a successful save starts the payment, using the fieldData that collectFieldData
            // set just before the save. Otherwise STMSG is shown and nothing is paid.
            if (obj.getInt("STCODE") == 0) {
                callWebService(
                    "<REQTYPE>NPWAUBP</REQTYPE><SID>" + TextUtils.htmlEncode(serviceId) +
                            "</SID><DATA>" + TextUtils.htmlEncode(fieldData!!.trim { it <= ' ' }) + "</DATA><LAT>" + AppState.latitude + "</LAT><LONG>" +
                            AppState.longitude + "</LONG><GA>" + AppState.accuracy + "</GA>",
                    "NPWA_UBBillPayment",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {
                        override fun onResponse(object1: JSONObject) {
                            super.onResponse(object1)
                            handlePaymentResponse(object1)
                        }
                    })
                return
            }
            showErrorDialog(this, obj.getString("STMSG"), AppResourceIds.nperror)
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(this, "Data Parsing Error", AppResourceIds.nperror)
        }
    }

    /**
     * Holds the option list for one spinner. addItem inserts and shifts later items, so position
     * must be between 0 and the current size, or add throws IndexOutOfBoundsException.
     */
    class MasterData {
        val items = ArrayList<MasterOption>()

        fun getItem(position: Int): MasterOption {
            return items[position]
        }

        fun addItem(position: Int, option: MasterOption) {
            items.add(position, option)
        }
    }

    /**
     * name is the text shown in the spinner; value is what goes into the field string and the
     * confirmation text.
     */
    class MasterOption {
        var name: String? = null
        var value: String? = null
    }

    /**
     * Spinner adapter whose rows show each option's name. The rows are read from the masterData
     * list passed in, while the row count comes from ArrayAdapter's own list, filled by addAll.
     */
    class MasterAdapter(
        con: Context,
        private val layoutResource: Int,
        private val masterData: ArrayList<MasterOption>
    ) : ArrayAdapter<MasterOption>(con, layoutResource) {

        /**
         * Inflates a new row on every call and ignores convertView. position has to be valid in
         * the constructor list, or the lookup throws.
         */
        fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val row = inflater.inflate(layoutResource, parent, false)
            val holder = ViewHolder()
            holder.txtTitle = row.findViewById(ViewIds.desc)
            val option = masterData[position]
            holder.txtTitle.text = option.name
            return row
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return getCustomView(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, convertView, parent)
        }

        /**
         * Used only inside getCustomView to hold the title view. It is not stored on the row, so
         * nothing is reused.
         */
        inner class ViewHolder {
            lateinit var txtTitle: TextView
        }
    }

    /**
     * Gives BillPaymentCallback, which lives outside this class, access to the private
     * handlePaymentResponse.
     */
    companion object {
        // Lets the bill payment callback reach the private response handler
        internal fun onPaymentResponse(details: NPUtilityDetails, obj: JSONObject) {
            details.handlePaymentResponse(obj)
        }
    }
}
