/*
 * Lets the user pick a bank, enter an account number and IFSC code, and submit them to a payments
 * service, then shows the banks already linked to the agent. onCreate calls fetchBankList, whose
 * reply fills the autocomplete box through bankEntries and bankAdapter and then asks
 * callWebService for the agent's list, which populateBankList shows in a RecyclerView. Picking a
 * dropdown item stores selectedBankName and selectedBankId. The submit button checks those and the
 * two text fields, Base64-encodes a JSON payload and passes it to submitRequest. A success reply
 * clears the form and reloads the agent's list through the same populateBankList path.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import com.nornenix.adapter.BillerSearchAdapter
import com.nornenix.adapter.TextListAdapter
import com.nornenix.model.AppState
import com.nornenix.model.BillerItem
import com.nornenix.model.CountedLabel
import com.nornenix.network.JsonCallback

import okhttp3.OkHttpClient

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NPSelfBank : MainActivity() {

    /**
     * Holds the agent's linked banks for the RecyclerView. Each populateBankList call with STCODE
     * 0 rebuilds it from scratch, so it stays null until the first such reply.
     */
    private var bankItems: ArrayList<CountedLabel>? = null
    /**
     * Holds every bank from the Method 101 reply for the autocomplete adapter. Entries are only
     * appended, so banks parsed before a JSON error stay in the list.
     */
    val bankEntries = arrayListOf<BillerItem>()

    /**
     * The adapter is built only when bankEntries is non-empty, so a dropdown pick, which reads it
     * with !!, can happen only once it exists.
     */
    var bankAdapter: BillerSearchAdapter? = null
    var bankSearchView: AutoCompleteTextView? = null
    /**
     * Only a dropdown pick sets this and selectedBankId; typing into the box does not change them.
     * Submit refuses to run while either is empty.
     */
    var selectedBankName = ""
    /**
     * Holds the picked item's value as text; a BankID of 1234 becomes "1234" and is sent as BKID.
     */
    var selectedBankId = ""
    /**
     * Sent both as the Method query parameter and as the payload's Method key, and checked again
     * in submitRequest's reply handler.
     */
    var requestMethod:String = "7"
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view for id, or finds it with findViewById and caches it. A null lookup
     * is not cached, so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_npselfbank)

        // The action bar colour is parsed from AppState.colour; parseColor throws
        // IllegalArgumentException if that value is not a colour string.
        val colorDrawable = ColorDrawable(Color.parseColor(AppState.colour))
        val actionBar = supportActionBar!!

        actionBar.setBackgroundDrawable(colorDrawable)

        // Stored before fetchBankList runs, because that reply's handler attaches the adapter to
        // this view.
        bankSearchView = findViewById<View>(ViewIds.np_edtbankList) as AutoCompleteTextView
        // This call builds the query ?&Method=101 with an empty body.
        fetchBankList("&Method=101", "")
        bankSearchView!!.setOnItemClickListener { parent, view, position, id ->
            if (bankAdapter!!.count > 0) {


                val item = bankAdapter!!.getItem(position)!!
                this.selectedBankName = item.description
                this.selectedBankId = item.value.toString()
                bankSearchView!!.setText(this.selectedBankName)
            }
        }
        (findCachedView(ViewIds.btn_npsumbit) as Button).setOnClickListener { view ->
            try {
                // The checks run in order: bank name, bank id, account number, IFSC. The first
                // empty one shows its message, focuses its field and ends the click.
                if (this.selectedBankName == "") {
                    showErrorDialog(this, "Please Select Bank", AppResourceIds.nperror)
                    bankSearchView!!.requestFocus()
                    return@setOnClickListener
                } else if (this.selectedBankId == "") {
                    showErrorDialog(this, "Please Select Bank", AppResourceIds.nperror)
                    bankSearchView!!.requestFocus()
                    return@setOnClickListener
                } else if ((findCachedView(ViewIds.edt_npaccountno) as EditText).text.toString() == "") {
                    showErrorDialog(this, "Please Enter Account Number", AppResourceIds.nperror)
                    (findCachedView(ViewIds.edt_npaccountno) as EditText).requestFocus()
                    return@setOnClickListener
                } else if ((findCachedView(ViewIds.edt_npifsc) as EditText).text.toString() == "") {
                    showErrorDialog(this, "Please Enter IFSC Code", AppResourceIds.nperror)
                    (findCachedView(ViewIds.edt_npifsc) as EditText).requestFocus()
                    return@setOnClickListener
                } else {

                    // The payload holds the AppState session id and access key, the method code,
                    // the picked bank id, and the raw, untrimmed text of the account and IFSC
                    // fields.
                    val SendData = JSONObject()
                    try {
                        SendData.put("SSNID", AppState.sessionId)
                        SendData.put("ASKEY", AppState.accessKey)
                        SendData.put("Method", requestMethod)
                        SendData.put("BKID", this.selectedBankId)
                        SendData.put("ACNO", (findCachedView(ViewIds.edt_npaccountno) as EditText).text.toString())
                        SendData.put("IFSC", (findCachedView(ViewIds.edt_npifsc) as EditText).text.toString())
                    } catch (ex: Exception) {

                        ex.printStackTrace()
                    }
                    val dataJSON = SendData.toString()
                    // Base64.DEFAULT inserts line breaks every 76 characters, so the result is URL
                    // encoded before it goes into the query string.
                    val dataStr = base64Encode(dataJSON)
                    // With Method 7 the query becomes &Method=7&CData= followed by the URL-encoded
                    // Base64 text. The Base64 text without URL encoding also goes to submitRequest
                    // as the request body.
                    val body = "&Method=" + requestMethod + "&CData=" + URLEncoder.encode(dataStr!!, "UTF-8")
                    submitRequest(body, dataStr!!)

                }
            } catch (ex:Exception){
                // Any exception from the checks or the encoding is only logged, so the click then
                // has no visible effect.
                ex.printStackTrace()
            }
        }


    }
    /**
     * Returns the Base64 text of the UTF-8 bytes of encodeMe.
     */
    fun base64Encode(encodeMe:String): String? {

        val data: ByteArray = encodeMe.toByteArray(charset("UTF-8"))
        return Base64.encodeToString(data, Base64.DEFAULT)

    }
    /**
     * Shows the wait dialog and posts the form. data becomes the URL query and dataStr the body.
     * Every path through the listener closes the wait dialog.
     */
    private fun submitRequest(data: String, dataStr: String) {
        showPleaseWait(this)
        // Builds a client with 120-second connect, read and write timeouts for this request only;
        // fetchBankList uses the library's default client.
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(120, TimeUnit.SECONDS)
        builder.readTimeout(120, TimeUnit.SECONDS)
        builder.writeTimeout(120, TimeUnit.SECONDS)
        val xClient = builder.build()


        val request2 = AndroidNetworking.post("https://api.payments.example/NPWAPI/AEPS1Service.ashx?$data")
        request2.setPriority(Priority.MEDIUM)
        request2.setContentType("application/text")
        request2.addApplicationJsonBody(dataStr as Any)
        request2.setOkHttpClient(xClient)
        val request = request2.build()
        request.getAsString(object : StringRequestListener {
            override fun onError(error: ANError) {
                dismissPleaseWait()
                // Network or HTTP failures show the library's error detail after the fixed prefix.
                showErrorDialog(this@NPSelfBank, "Anerror" + error.errorDetail, AppResourceIds.nperror)
            }

            override fun onResponse(responseStr: String) {
                // A reply with no "{" closes the wait dialog and is shown to the user as an error
                // text.
                if (responseStr.contains("{")) {
                    dismissPleaseWait()

                    // A body that contains "{" but is not valid JSON is shown to the user as an
                    // error text.
                    val response = try {
                        JSONObject(responseStr)
                    } catch (ex: JSONException) {
                        showErrorDialog(this@NPSelfBank, responseStr, AppResourceIds.nperror)
                        return
                    }
                    // A parsed reply without a Success key closes the dialog and shows nothing.
                    if(response.has("Success")) {


                        if (requestMethod == "7") {

                            // getString returns a JSON null as the text "null", so this test
                            // passes only when Success holds a real message.
                            if (response.getString("Success") != "null") {

                                // On success the three fields are emptied and the agent's list is
                                // requested before the success message is shown.
                                requestMethod = "7"
                                (findCachedView(ViewIds.edt_npifsc) as EditText).setText("")
                                (findCachedView(ViewIds.edt_npaccountno) as EditText).setText("")
                                (findCachedView(ViewIds.np_edtbankList) as AutoCompleteTextView).setText("")


                                try {
                                    // Sends the same agent-list request as after the first load,
                                    // so populateBankList rebuilds the RecyclerView with the
                                    // current list.
                                    callWebService("<REQTYPE>NPWAGABL</REQTYPE>", "NPWA_GetAgentBankList", "AppService.asmx", this@NPSelfBank, object : JsonCallback {

                                        override fun onResponse(jsonObject: JSONObject) {
                                            super.onResponse(jsonObject)
                                            populateBankList(jsonObject)

                                        }
                                    })
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                showErrorDialog(this@NPSelfBank, response.getString("Success"), AppResourceIds.npsuccess)


                            } else {
                                // Shows Error only when it holds something other than JSON null.
                                if (response.getString("Error") != "null") {

                                    showErrorDialog(this@NPSelfBank, response.getString("Error"), AppResourceIds.nperror)
                                }
                            }
                        } else {
                            if (response.getString("Error") != "null") {

                                showErrorDialog(this@NPSelfBank, response.getString("Error"), AppResourceIds.nperror)
                            }

                        }

                    }

                } else {
                    dismissPleaseWait()
                    showErrorDialog(this@NPSelfBank, responseStr, AppResourceIds.nperror)
                }

            }
        })
    }

    /**
     * The base back handling runs first, then NPHomePage is started with the pull_in_left and
     * push_out_right animations.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val nextScreen = Intent(this@NPSelfBank, NPHomePage::class.java )
        startActivity(nextScreen)
        overridePendingTransition(AnimRes.pull_in_left,AnimRes.push_out_right)
    }

    /**
     * Loads the full bank list for the dropdown. A reply containing "[" is read as a JSON array;
     * anything else is shown as an error. After any reply, though not after a network error, the
     * agent's list is requested next.
     */
    private fun fetchBankList(data: String, dataStr: String) {
        showPleaseWait(this)
        val request1 = AndroidNetworking.post("https://api.payments.example/NPWAPI/AEPS1Service.ashx?$data")
        request1.setPriority(Priority.MEDIUM)
        request1.addApplicationJsonBody(dataStr as Any)
        val request = request1.build()
        request.getAsString(object : StringRequestListener {
            override fun onError(error: ANError) {
                dismissPleaseWait()
                showErrorDialog(this@NPSelfBank, error.toString(), AppResourceIds.nperror)
            }

            override fun onResponse(responseStr: String) {
                if (responseStr.contains("[")) {

                    try {
                        val response = JSONArray(responseStr)

                        val length = response.length()

                        // Each object becomes a BillerItem whose value comes from BankID, read as
                        // a long, and whose description comes from BankName. A missing key ends
                        // the loop but keeps the banks already added.
                        for (index in 0 until length) {
                            val item = response.getJSONObject(index)
                            val bankList = BillerItem()

                            bankList.value = item.getLong("BankID")
                            bankList.description = item.getString("BankName")

                            bankEntries.add(bankList)

                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    // An empty or unparsable array creates no adapter, so the dropdown offers
                    // nothing.
                    if(bankEntries.size>0)
                    {
                        bankAdapter = BillerSearchAdapter(this@NPSelfBank, LayoutIds.np_listview_raw, bankEntries)
                        bankSearchView?.setAdapter(bankAdapter)
                    }

                } else {
                    showErrorDialog(this@NPSelfBank, responseStr, AppResourceIds.nperror)
                }
                // The wait dialog is closed here after any reply, including one that fails to parse,
                // and on the error callback.
                dismissPleaseWait()
                // Runs after the dropdown is filled, so the two lists are requested one after the
                // other.
                try {
                    callWebService("<REQTYPE>NPWAGABL</REQTYPE>", "NPWA_GetAgentBankList", "AppService.asmx", this@NPSelfBank, object : JsonCallback {

                        override fun onResponse(jsonObject: JSONObject) {
                            super.onResponse(jsonObject)
                            populateBankList(jsonObject)

                        }
                    })
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }
    /**
     * Builds the agent's linked-bank list from a callWebService reply. STCODE 0 means STMSG
     * carries banks; any other code shows STMSG as an error. JSON errors are only logged and leave
     * the views unchanged.
     */
    private fun populateBankList(response: JSONObject) {
        try {
            if (response.getInt("STCODE") == 0) {

                bankItems = arrayListOf<CountedLabel>()
                var bankList: CountedLabel
                val bankObj = response.get("STMSG")
                // For an array, STMSG [{BKID:5,BKNM:A},{BKID:9,BKNM:B}] gives Select(0), A(5),
                // B(9). An empty array throws at getJSONObject(0) after the placeholder is added,
                // and the views stay as they were.
                if (bankObj is JSONArray) {
                    val responseData = response.getJSONArray("STMSG")
                    var i = 0
                    while (true) {
                        // A "Select" placeholder goes in front of the first bank
                        if (i == 0) {
                            bankList = CountedLabel()
                            bankList.count = 0
                            bankList.label = "Select"
                            bankItems!!.add(bankList)
                        }
                        val item = responseData.getJSONObject(i)
                        bankList = CountedLabel()
                        bankList.count = item.getInt("BKID")
                        bankList.label = item.getString("BKNM")
                        bankItems!!.add(bankList)
                        i++
                        if (i >= responseData.length()) {
                            break
                        }
                    }
                } else if (bankObj is JSONObject) {
                    val item = response.getJSONObject("STMSG")
                    val bankList = CountedLabel()
                    bankList.count = item.getInt("BKID")
                    bankList.label = item.getString("BKNM")
                    bankItems!!.add(bankList)
                }
                // The label is shown only when the list has entries. A STMSG that is neither an
                // array nor an object leaves the list empty and hides the label.
                if (bankItems != null) {
                    if (bankItems!!.size > 0) {
                        val bankNameAdapter = TextListAdapter(this,   bankItems!! )
                        (findCachedView(ViewIds.rv_bankList) as RecyclerView).layoutManager = LinearLayoutManager(this)
                        (findCachedView(ViewIds.rv_bankList) as RecyclerView).itemAnimator = DefaultItemAnimator()
                        (findCachedView(ViewIds.rv_bankList) as RecyclerView).adapter = bankNameAdapter
                        (findCachedView(ViewIds.txt_bankname) as TextView).visibility = View.VISIBLE
                    } else {
                        (findCachedView(ViewIds.txt_bankname) as TextView).visibility = View.GONE
                    }
                } else {
                    (findCachedView(ViewIds.txt_bankname) as TextView).visibility = View.GONE
                }
            } else {
                // A non-zero STCODE carries its message text in STMSG.
                showErrorDialog(this, response.getString("STMSG"),AppResourceIds.nperror)
            }
        } catch (e: JSONException) {

            e.printStackTrace()
        }
    }
}
