/*
 * Shows a two-column grid of the service menus this session has rights to, after copying session,
 * location and colour settings from the launching Intent into AppState. onCreate stores the extras
 * and sends any empty value to the exit dialog. It then tints the container and either fetches the
 * rights list from NPWA_GetAppMenu or reuses the rights already held in AppState. getMenuTitles,
 * getIconResIds and RTMenuCode return three arrays joined by position; buildMenuMap keys them by
 * code, and buildMenuItems filters them by the rights and appends a settings entry. onResume
 * closes the screen on devices that look rooted, handing statusMessage back through
 * setResultAndFinish.
 */
package com.nornenix

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.adapter.GridMenuAdapter
import com.nornenix.model.AppState
import com.nornenix.model.CountLabel
import com.nornenix.model.LabelCount
import com.nornenix.network.JsonCallback
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class NPHomePage : MainActivity() {

    /**
     * Icon ids for the granted menus, packed from index 0 in the same order as the labels gathered
     * in buildMenuItems; unused slots stay 0.
     */
    lateinit var drawableFetch: IntArray
    /**
     * Stays null until onCreate or handleMenuResponse assigns an empty list; setupMenuRecycler
     * dereferences it with !!, so it must be assigned before that call.
     */
    private var menuItems: ArrayList<CountLabel>? = null
    private var rights: String = ""
    lateinit var menuCode: Array<String>
    /**
     * Maps each code from RTMenuCode to the title and icon at the same position, for example "121"
     * to the wallet title and icnp_wallet.
     */
    var RTMenuDefault: HashMap<String, LabelCount>? = null
    var currentMenuItem: LabelCount? = null

    /**
     * Matching is exact, so a rights entry such as " 121" with a leading space does not match
     * "121".
     */
    private fun containsRight(arr: Array<String>, key: String): Boolean = arr.contains(key)

    // ---- Root detection ----
    private fun isTestKeysBuild(): Boolean =
        Build.TAGS?.contains("test-keys") == true

    /**
     * Reports true as soon as any one of the listed paths exists on the file system.
     */
    private fun hasSuperuserFile(): Boolean {
        val paths = arrayOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
        return paths.any { File(it).exists() }
    }

    /**
     * Runs which for su and reports true when it prints at least one line.
     */
    private fun hasSuBinary(): Boolean {
        var p: Process? = null
        return try {
            p = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val line = BufferedReader(InputStreamReader(p.inputStream)).readLine()
            // An empty output gives a null first line and so false; any failure to start or read
            // the process also gives false.
            line != null
        } catch (e: Throwable) {
            false
        } finally {
            // Destroys the child process on every path, including after an exception.
            p?.destroy()
        }
    }

    /**
     * Builds the list only when it is empty; both callers assign a fresh empty list first, so the
     * menu is rebuilt from the current rights each time.
     */
    private fun setupMenuRecycler() {
        if (menuItems!!.size == 0) {
            buildMenuMap()
            buildMenuItems()
        }

        val adapter = menuItems?.let { GridMenuAdapter(this, it) }
        val other_recycler_view = findViewById<RecyclerView>(R.id.other_recycler_view)
        other_recycler_view.layoutManager = GridLayoutManager(this, 2)
        other_recycler_view.itemAnimator = DefaultItemAnimator()
        other_recycler_view.adapter = adapter
    }

    /**
     * Returns statusMessage to the caller under the "msg" extra with RESULT_OK, then closes this
     * screen.
     */
    private fun setResultAndFinish() {
        val output = Intent()
        output.putExtra("msg", statusMessage)
        setResult(Activity.RESULT_OK, output)
        finish()
        super@NPHomePage.onBackPressed()
    }

    // Collects the menus the user has rights to, then appends the settings entry
    private fun buildMenuItems() {
        // The titles, icon ids and codes must keep the same length and order, because idx indexes
        // all three.
        val titles = getMenuTitles()
        val titleSize = titles.size
        var menuText: Array<String?> = arrayOfNulls(titleSize)
        drawableFetch = IntArray(getIconResIds().size)
        var menuIndx = 0

        // Packs granted entries from index 0; with rights ["121","901"], slot 0 holds the wallet
        // entry and slot 1 the report entry.
        titles.indices.forEach { idx ->
            if (containsRight(AppState.getOptions(), RTMenuCode()[idx])) {
                val menuItem = RTMenuDefault?.get(RTMenuCode()[idx])!!
                menuText[menuIndx] = menuItem.label
                drawableFetch[menuIndx] = menuItem.count
                menuIndx++
            }
        }

        menuItems = ArrayList()
        for (j in 0 until titleSize) {
            // Slots past the last granted entry hold null and 0, so this test stops them becoming
            // menu items.
            if (menuText[j] != null && drawableFetch[j] != 0) {
                userSession = CountLabel()
                userSession!!.label = menuText[j]!!
                userSession!!.count = drawableFetch[j]
                menuItems!!.add(userSession!!)
            }
        }

        // The settings entry is added last and does not depend on the rights list.
        userSession = CountLabel()
        userSession!!.label = resources.getString(StringResources.npsettings)
        userSession!!.count = AppResourceIds.npsettings
        menuItems!!.add(userSession!!)
    }

    /**
     * Must run before buildMenuItems, which looks up each granted code here and dereferences the
     * result with !!.
     */
    private fun buildMenuMap() {
        RTMenuDefault = HashMap()
        val titles = getMenuTitles()
        for (i in titles.indices) {
            currentMenuItem = LabelCount()
            currentMenuItem!!.label = titles[i]
            currentMenuItem!!.count = getIconResIds()[i]
            RTMenuDefault!![RTMenuCode()[i]] = currentMenuItem!!
        }
    }

    fun getIconResIds(): IntArray = intArrayOf(
        AppResourceIds.icnp_utilityservice,
        AppResourceIds.icnp_other,
        AppResourceIds.icnp_wallet,
        AppResourceIds.icnp_aeps,
        AppResourceIds.np_adhar,
        AppResourceIds.icnp_atm,
        AppResourceIds.icnp_cms,
        AppResourceIds.icnp_report,
        AppResourceIds.icnp_kyc,
        AppResourceIds.icnp_bank,
        AppResourceIds.icnp_fund
    )

    /**
     * Codes are matched by position with getMenuTitles and getIconResIds: "101" is the first title
     * and icon, "503" the eleventh.
     */
    fun RTMenuCode(): Array<String> = arrayOf(
        "101", "111", "121", "141", "151",
        "161", "181", "901", "501", "502", "503"
    )

    /**
     * Each title is also assigned to a property declared outside this class before the array is
     * returned.
     */
    fun getMenuTitles(): Array<String> {
        serviceName = resources.getString(StringResources.utility)
        orderId = resources.getString(StringResources.npotherutility)
        referenceNumber = resources.getString(StringResources.wallet)
        mobileNumber = resources.getString(StringResources.aeps)
        cardNumber = resources.getString(StringResources.aadharpay)
        serviceType = resources.getString(StringResources.miniatm)
        customerId = resources.getString(StringResources.cms)
        mobileOperator = resources.getString(StringResources.report)
        operatorName = resources.getString(StringResources.txt_npkyc)
        rechargeAmount = resources.getString(StringResources.txt_npmybank)
        customerName = resources.getString(StringResources.txt_npsettlemnet)
        return arrayOf(
            serviceName, orderId, referenceNumber, mobileNumber, cardNumber,
            serviceType, customerId, mobileOperator, operatorName, rechargeAmount, customerName
        )
    }

    /**
     * Asks for confirmation before exiting; the validation failures in onCreate also reach this
     * dialog.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(StringResources.app_name)
        builder.setMessage("Do you want to exit?")
        // A null listener means "no" only dismisses the dialog and the screen stays open.
        builder.setNegativeButton(android.R.string.no, null)
        builder.setPositiveButton(android.R.string.yes) { dialog, _ ->
            dialog.dismiss()
            // Closes the server session first; the screen finishes only when a response reaches
            // onResponse.
            callWebService("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this@NPHomePage,
                object : JsonCallback {
                    override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        setResultAndFinish()
                    }
                })
        }
        val alert = builder.create()
        alert.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.np_home_page)

        val intent = intent
        // Without the "sesionkey" extra, the values already stored in AppState are used unchanged.
        if (intent.hasExtra("sesionkey")) {
            if (intent == null) {
                statusMessage = "Please provide parameter"
                onBackPressed()
            } else {
                // A different session key forces the menu to be fetched again below. A missing
                // extra becomes the text "null" through toString, not "".
                if (intent.getStringExtra("sesionkey").toString() != AppState.getSessionId()) AppState.setReloadMenu(true)
                AppState.setSessionId(intent.getStringExtra("sesionkey").toString())
                AppState.setAccessKey(intent.getStringExtra("accesskey").toString())
                AppState.setAppName(intent.getStringExtra("app_name").toString())
                AppState.setLatitude(intent.getStringExtra("Latitude").toString())
                AppState.setLongitude(intent.getStringExtra("Longitude").toString())
                AppState.setAccuracy(intent.getStringExtra("Accuracy").toString())
                AppState.setServiceUrl(intent.getStringExtra("URL").toString())
                AppState.setColour(intent.getStringExtra("Colour").toString())
                AppState.setDatabaseVersion(6)
            }
            when {
                // Checks run in this order and only the first empty value is reported before
                // returning.
                AppState.getSessionId() == "" -> { statusMessage = "Please provide sessionId"; onBackPressed(); return }
                AppState.getAccessKey() == "" -> { statusMessage = "Please provide accessKey"; onBackPressed(); return }
                AppState.getAppName() == "" -> { statusMessage = "Please provide app name"; onBackPressed(); return }
                AppState.getLatitude() == "" -> { statusMessage = "Please provide latitude"; onBackPressed(); return }
                AppState.getLongitude() == "" -> { statusMessage = "Please provide longitude"; onBackPressed(); return }
                AppState.getAccuracy() == "" -> { statusMessage = "Please provide geo location"; onBackPressed(); return }
                AppState.getColour() == "" -> { statusMessage = "Please provide Colour"; onBackPressed(); return }
            }
        } else {
            // This message is only handed back to the caller if the screen later ends through
            // setResultAndFinish.
            statusMessage = "User exit from services"
        }

        // The "Colour" extra is stored through setColour. Color.parseColor throws
        // IllegalArgumentException for text that is not a colour such as "#RRGGBB".
        try {
            findViewById<android.view.View>(R.id.npllcontainer).setBackgroundColor(Color.parseColor(AppState.getColour()))
        } catch (e: IllegalArgumentException) {
            // Text that is not a colour leaves the layout's own background in place.
        }

        // With the reload flag clear, the stored rights are reused without a request; if that list
        // is empty, no grid is shown.
        if (AppState.getReloadMenu()) {
            callWebService(
                "<REQTYPE>NPWAGAM</REQTYPE>",
                "NPWA_GetAppMenu",
                "AppService.asmx",
                this@NPHomePage,
                object : JsonCallback {
                    override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        handleMenuResponse(jsonObject)
                    }
                })
        } else if (AppState.getOptions().size > 0) {
            menuItems = ArrayList()
            setupMenuRecycler()
        }
    }

    override fun onResume() {
        super.onResume()
        // The three checks run on every resume and stop at the first one that reports true.
        if (isTestKeysBuild() || hasSuperuserFile() || hasSuBinary()) {
            statusMessage = "This device is rooted. You can't use this app."
            Toast.makeText(this, statusMessage, Toast.LENGTH_LONG).show()
            setResultAndFinish()
        }
    }

    private fun handleMenuResponse(jsonObject: JSONObject) {
        try {
            // STCODE 0 is success; any other code shows the server's STMSG text in an error
            // dialog.
            if (jsonObject.getInt("STCODE") == 0) {
                rights = jsonObject.getString("MRIGHTS")
                // MRIGHTS is a comma-separated list, so "101,121" becomes ["101","121"]; these
                // become the options that buildMenuItems checks.
                menuCode = rights.split(",").toTypedArray()
                userSession = CountLabel()
                AppState.setOptions(menuCode)
                menuItems = ArrayList()
                setupMenuRecycler()
                // Clearing the flag makes later creations of this screen in this session use the
                // stored rights through the else branch of onCreate instead of asking again.
                AppState.setReloadMenu(false)
            } else {
                showErrorDialog(
                    this@NPHomePage,
                    jsonObject.getString("STMSG"),
                    AppResourceIds.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Missing keys, type mismatches and failures while building the menu all end here with
            // a generic message.
            showErrorDialog(this@NPHomePage, "Something goes wrong", AppResourceIds.nperror)
        }
    }
}
