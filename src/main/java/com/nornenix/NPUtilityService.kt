/*
 * Shows the services of one service type, read from the local operator table when it has matching
 * rows and otherwise fetched from the server, stored, and read back. onCreate takes the type and
 * page name from the launching intent, then either calls queryServices directly or calls
 * callWebService, whose callback runs loadServices and then populateList. queryServices keeps only
 * rows whose UB column is 1, while the search box built in onCreateOptionsMenu queries the table
 * itself once three characters are typed and keeps every matching row. The services field holds
 * the full list so that clearing the search box can restore it.
 */
package com.nornenix

import android.Manifest
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.adapter.LogoListAdapter
import com.nornenix.model.AppState
import com.nornenix.model.BillDetails
import com.nornenix.network.JsonCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The search menu exists only if services is non-null and non-empty when onCreateOptionsMenu runs.
 */
class NPUtilityService : MainActivity() {

    /**
     * Replaced with a new adapter each time a list, full or searched, is shown.
     */
    lateinit var OthermAdapter: LogoListAdapter
    /**
     * Stays null when the server answers with an error or its reply fails to parse.
     */
    var services: ArrayList<BillDetails>? = null

    //*****************Database Resource************//
    val dbHelper = OperatorDatabase(
        this,
        "NP" + AppState.appName,
        null,
        AppState.databaseVersion
    )
    /**
     * Filled from the "sertype" extra; a missing extra becomes the text "null", because toString
     * on a null String? gives that.
     */
    var serType: String = ""
    /**
     * Passed back to NPUtilityCategory on back and to every LogoListAdapter.
     */
    var pageName: String = ""

    /**
     * super runs first, then the category screen is started with the same page name and a slide
     * animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent =
            Intent(this, NPUtilityCategory::class.java)
        intent.putExtra("pagenm", pageName)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_utility_services)
        // The action bar colour is parsed from AppState.colour, which must therefore hold a
        // colour string parseColor accepts, or this throws.
        val d = ColorDrawable(Color.parseColor(AppState.colour))
        supportActionBar!!.setBackgroundDrawable(d)
        // Both extras are read before the service query, which filters on serType.
        val i = intent
        serType = i.getStringExtra("sertype").toString()
        pageName = i.getStringExtra("pagenm").toString()
        val permissions =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Asks only when at least one of the two storage permissions is missing, using request
        // code 1.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        (findViewById<View>(R.id.img_bbps) as ImageView).setVisibility(View.VISIBLE)

//*************Query table if services exist than load it from db else call web service .**********///
        if (queryServices(this, serType).size > 0) {
            // Reads the table a second time, so services is set from a fresh query.
            services = queryServices(this, serType)
            if (services != null) {
                populateList(services)
            }
        } else {
            // The request body, method name and service file are passed to callWebService; the
            // callback runs loadServices and then shows the list or an "Empty Data" dialog.
            callWebService(
                "<REQTYPE>NPWAGSL</REQTYPE><OU>0</OU>",
                "NPWA_GetServiceList",
                "AppService.asmx",
                this,
                object : JsonCallback {
                    override fun onResponse(jsonObject: JSONObject) {
                        services =
                            loadServices(jsonObject, serType)
                        if (services != null) {
                            populateList(services)
                        } else showErrorDialog(
                            this@NPUtilityService,
                            "Empty Data",
                            R.drawable.nperror
                        )
                    }
                })
        }
    }

    /**
     * Maps each row to a BillDetails: id to valueA, name to valueB, SMS code to valueE, mode to
     * valueG and the UB column to sequence. Only rows with sequence 1 are kept, so five rows of
     * the type with two at 1 give a list of two. A null or empty cursor gives an empty list, never
     * null.
     */
    fun queryServices(context: Context?, servicetype: String): ArrayList<BillDetails> {

        val cursor = dbHelper.queryTable(dbHelper.operatorTable, dbHelper.serviceTypeColumn, "" + servicetype)
        val list = ArrayList<BillDetails>()
        if (cursor!=null && cursor.count > 0) {
            // The do-while reads a row before advancing, so the cursor must be placed on the first
            // row first.
            cursor.moveToFirst()
            do {
                val sId = cursor.getString(cursor.getColumnIndex(dbHelper.serviceIdColumn))
                val sName = cursor.getString(cursor.getColumnIndex(dbHelper.serviceNameColumn))
                val sCode = cursor.getString(cursor.getColumnIndex(dbHelper.smsCodeColumn))
                val sDetails = BillDetails()
                sDetails.valueA = sId
                sDetails.valueB = sName
                sDetails.valueE = sCode
                sDetails.valueG = cursor.getString(cursor.getColumnIndex(dbHelper.serviceModeColumn))
                sDetails.sequence = cursor.getInt(cursor.getColumnIndex(dbHelper.ubServicesColumn))
                if (sDetails.sequence==1)list.add(sDetails)
            } while (cursor.moveToNext())
            cursor.close()
            return list

        }
        // Reached only for a null or empty cursor; the safe call covers the null case.
        cursor?.close()
        return list
    }

    /**
     * Below Lollipop this returns true without checking; otherwise every permission in the array
     * must be granted.
     */
    private fun hasPermissions(context: NPUtilityService, permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The !! throws on null, so callers pass a list already checked or known to be non-null. An
     * empty list only shows the "not found" text and leaves any previous adapter in place.
     */
    private fun populateList(billdetails: ArrayList<BillDetails>?) {
        //*************Populate List*****************//
        if (billdetails!!.size > 0) {
            (findViewById<View>(R.id.service_not_found) as TextView).visibility = View.GONE
            OthermAdapter = LogoListAdapter(this, billdetails,pageName)
            (findViewById<View>(R.id.categorylistrv) as RecyclerView).layoutManager = LinearLayoutManager(this)
            (findViewById<View>(R.id.categorylistrv) as RecyclerView).setItemAnimator(DefaultItemAnimator())
            (findViewById<View>(R.id.categorylistrv) as RecyclerView).setAdapter(OthermAdapter)
        } else (findViewById<View>(R.id.service_not_found) as TextView).visibility = View.VISIBLE
    }

    /**
     * When services is null or empty, no search menu is inflated and only the parent's menu is
     * used.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (services != null){
            if (services!!.size > 0) {
            val inflator = menuInflater
            inflator.inflate(R.menu.np_search_category, menu)
            val item = menu?.findItem(R.id.action_search)
            val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
            val searchView = item?.actionView as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only as the text changes.
                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

                // Fewer than three characters does nothing unless the box is empty, which brings
                // back the full list: "ab" keeps the current list, "abc" runs the search, and ""
                // restores services.
                override fun onQueryTextChange(query: String): Boolean {
                    if (query.length >= 3) {
                        var cursor: Cursor? = null
                        try {
                            // quotes are doubled so the typed text and the service type stay inside their literals
                            val selectQuery =
                                "Select * From ${dbHelper.operatorTable} Where ${dbHelper.serviceNameColumn} like '%${query.replace("'", "''")}%'" +
                                        "AND ${dbHelper.serviceTypeColumn}='${serType.replace("'", "''")}'"
                            // Matches names containing the typed text within serType, without the
                            // UB filter that queryServices applies.
                            cursor = dbHelper.rawQuery2(selectQuery)
                            val list = ArrayList<BillDetails>()
                            if (cursor!=null && cursor.count > 0) {
                                cursor.moveToFirst()
                                do {
                                    val sId =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.serviceIdColumn))
                                    val sName =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.serviceNameColumn))
                                    val sCode =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.smsCodeColumn))

                                    val sDetails = BillDetails()
                                    sDetails.valueA = sId
                                    sDetails.valueB = sName
                                    sDetails.valueE = sCode
                                    sDetails.valueG =
                                        cursor.getString(cursor.getColumnIndex(dbHelper.serviceModeColumn))
                                    sDetails.sequence =
                                        cursor.getInt(cursor.getColumnIndex(dbHelper.ubServicesColumn))
                                    // Every match is kept whatever its sequence, unlike
                                    // queryServices.
                                    list.add(sDetails)

                                } while (cursor.moveToNext())
                                // Reached only when the cursor had rows, so the list here is never
                                // empty.
                                if (list.size > 0) {
                                    (findViewById<View>(R.id.service_not_found) as TextView).visibility = View.GONE
                                    OthermAdapter = LogoListAdapter(this@NPUtilityService, list,pageName )
                                    (findViewById<View>(R.id.categorylistrv) as RecyclerView).layoutManager =
                                        LinearLayoutManager(this@NPUtilityService)
                                    (findViewById<View>(R.id.categorylistrv) as RecyclerView).setItemAnimator(
                                        DefaultItemAnimator()
                                    )
                                    (findViewById<View>(R.id.categorylistrv) as RecyclerView).setAdapter(OthermAdapter)
                                }
                            } else
                                showErrorDialog(
                                    this@NPUtilityService,
                                    "Operator Not Found," +
                                            "Please try after sometime or Invalid Operator Character",
                                    R.drawable.nperror
                                )
                        } catch (e: Exception) {
                            // A failed query is only logged, and the list on screen stays as it
                            // was.
                            e.printStackTrace()
                        } finally {
                            // Runs after success or failure, closing the cursor and then the
                            // helper.
                            cursor?.close()
                            dbHelper.close()
                        }
                    } else if ((query == "")) {
                        populateList(services)
                    }
                    // Returning true marks each change as handled, including those ignored under
                    // three characters.
                    return true
                }
            })

        }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * When the table already has rows for servicetype, those rows are returned and the response is
     * not read. Otherwise a reply with STCODE 0 is parsed, the whole table is replaced, and the
     * result comes from queryServices, so it is filtered by type and UB. For example, ten services
     * from the server with three of this type at UB 1 give a list of three.
     */
    private fun loadServices(
        response: JSONObject,
        servicetype: String

    ): ArrayList<BillDetails>? {
        val sCount = queryServices(this, servicetype).size
        if (sCount > 0) {
            return queryServices(this, servicetype)
        } else {

            val billServices = ArrayList<BillDetails>()
            try {
                // A missing STCODE or STMSG throws into the catch and gives null.
                if (response.getInt("STCODE") == 0) {
                    val ClassType = response["STMSG"]
                    // STMSG may be an array of services or a single object; both branches map the
                    // same keys into BillDetails.
                    if (ClassType is JSONArray) {

                        val arr = response.getJSONArray("STMSG")
                        val arrLen = arr.length()
                        for (b in 0 until arrLen) {
                            val pack = arr.getJSONObject(b)
                            val services = BillDetails()
                            services.valueA = pack.getString("SERID")
                            services.valueH = pack.getString("OPRID")
                            services.valueG = pack.getString("SERMODE")
                            services.valueB = pack.getString("SERNAME")
                            services.valueF = pack.getString("SERTYPE")
                            services.valueE = pack.getString("SERCODE")
                            services.valueI = pack.getString("REM")
                            // A missing key throws before the table is touched, so the stored rows
                            // stay as they were.
                            services.sequence = pack.getInt("UB")
                            billServices.add(services)
                        }
                    } else {
                        val pack = response.getJSONObject("STMSG")
                        val services = BillDetails()
                        services.valueA = pack.getString("SERID")
                        services.valueH = pack.getString("OPRID")
                        services.valueG = pack.getString("SERMODE")
                        services.valueB = pack.getString("SERNAME")
                        services.valueF = pack.getString("SERTYPE")
                        services.valueE = pack.getString("SERCODE")
                        services.valueI = pack.getString("REM")
                        services.sequence = pack.getInt("UB")
                        billServices.add(services)
                    }
                    // The table is cleared and refilled with every parsed service of any type, and
                    // this happens only when at least one service was parsed.
                    if (billServices.size > 0) {
                        dbHelper.deleteTable(dbHelper.operatorTable)
                        dbHelper.insertOperators(dbHelper.operatorTable, billServices)
                    }
                    // An empty array still returns an empty list rather than null, so populateList
                    // shows the "not found" text.
                    return queryServices(this, servicetype)
                } else {
                    // Any STCODE other than 0 shows STMSG as the error text and ends with null.
                    showErrorDialog(this, response.getString("STMSG"), R.drawable.nperror)
                }
            } catch (e: Exception) {
                e.printStackTrace()


            }
            // Reached after a non-zero STCODE or any exception.
            return null
        }
    }
}
