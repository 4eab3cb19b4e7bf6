/*
 * Lists the service types for the page named by the "pagenm" extra, choosing between the "other
 * utility" list and the general list. onCreate sets categoryCode to one of two table names in
 * OperatorDatabase and shows cached rows if there are any; otherwise it asks
 * NPWA_GetServiceTypeList. handleResponse shows the fetched list and replaces the cached table
 * with it. The search menu filters that table by name once three characters are typed, and
 * clearing the query restores the full list. categoryCode must be set before loadCachedServices,
 * handleResponse or a search runs, because each uses it as the table name.
 */
package com.nornenix

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.adapter.ServiceListAdapter
import com.nornenix.model.AppState
import com.nornenix.model.BillDetails
import com.nornenix.network.JsonCallback
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class NPUtilityCategory : MainActivity() {

    /**
     * Replaced with a new adapter each time the full list or a search result is shown.
     */
    lateinit var adapter: ServiceListAdapter
    /**
     * Comes from the "pagenm" extra; it is passed to every adapter and sent back to NPHomePage on
     * back.
     */
    var pageName: String = ""
        private set
     /**
      * Full list of service types; null until loaded from cache or network, and the search menu is
      * built only while it holds entries.
      */
     var serviceTypes: ArrayList<BillDetails>? = null
        private set
    /**
     * The database name is "NP" followed by the app name, and the version argument is
     * AppState.databaseVersion.
     */
    val dbHelper = OperatorDatabase(this, "NP" + AppState.appName, null, AppState.databaseVersion)
    /**
     * Holds a table name, not a code value, and is put straight into the SQL text of searches.
     */
    var categoryCode = ""
        private set

    /**
     * getColumnIndex can return -1, which the lint check flags; both columns are expected to exist
     * in every service type table.
     */
    @SuppressLint("Range")
    private fun loadCachedServices(): ArrayList<BillDetails> {
        // Reads every row of the current table, putting the id column in valueD and the name
        // column in valueC; a null cursor or zero rows gives an empty list.
        val cursor: Cursor? = dbHelper.queryAll(categoryCode)
        val billDetailsList = ArrayList<BillDetails>()
        if (cursor != null && cursor.count > 0) {
            // The count check guarantees at least one row, so moving to the first row and using
            // do-while reads each row exactly once.
            cursor.moveToFirst()

            do {
                val columnA = cursor.getString(cursor.getColumnIndex(dbHelper.serviceTypeIdColumn))
                val columnB = cursor.getString(cursor.getColumnIndex(dbHelper.otherServiceNameColumn))

                val billDetails = BillDetails()
                billDetails.valueD = columnA
                billDetails.valueC = columnB
                billDetailsList.add(billDetails)
            } while (cursor.moveToNext())
        }
        return billDetailsList
    }


    override fun onBackPressed() {
            super.onBackPressed()
            val intent: Intent = Intent(this, NPHomePage::class.java)
        // The page name goes back to the home page so it can restore the same page.
        intent.putExtra("pagenm", pageName)
        startActivity(intent)
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)

        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.np_utility_services)
            val cl = Color.parseColor(AppState.colour)
            val colorDrawable = ColorDrawable(cl)
            supportActionBar!!.setBackgroundDrawable(colorDrawable)

            // The extra is required; if it is missing, !! throws and the activity fails to start.
            pageName = intent.getStringExtra("pagenm")!!

            // cached service types are shown first; the service is asked only when the cache is empty
            if(pageName==resources.getString(StringResources.otherutility)) {
                // The "other utility" page uses its own table, and every other page uses
                // serviceTypeTable.
                categoryCode = dbHelper.otherServiceTypeTable
                if (loadCachedServices().size > 0) {
                    serviceTypes = loadCachedServices()
                    showServiceList(serviceTypes!!)
                    return
                }

                // The OU tag set to 1 is what separates this request from the general one below,
                // which sends only REQTYPE.
                val requestParams = "<REQTYPE>NPWAGSTL</REQTYPE><OU>1</OU>"
                callWebService(
                    requestParams,
                    "NPWA_GetServiceTypeList",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            super.onResponse(jsonObject)
                            handleResponse(jsonObject)
                        }
                    }
                )
            }else{
                categoryCode = dbHelper.serviceTypeTable
                if (loadCachedServices().size > 0) {
                    serviceTypes = loadCachedServices()
                    showServiceList(serviceTypes!!)
                    return
                }

                val requestParams = "<REQTYPE>NPWAGSTL</REQTYPE>"

                callWebService(
                    requestParams,
                    "NPWA_GetServiceTypeList",
                    "AppService.asmx",
                    this,
                    object : JsonCallback {override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        handleResponse(jsonObject)
                    }}
                )
            }
        }


    /**
     * The local list shadows the property and is copied into it only when non-empty. For a reply
     * with a two-element STMSG array, two BillDetails are shown, the table is cleared and two rows
     * are inserted. A non-zero STCODE shows STMSG as an error, and parse failures are only
     * printed.
     */
    private fun handleResponse(jsonObject: JSONObject) {
        val serviceTypes = ArrayList<BillDetails>()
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
                        val billDetails = BillDetails()
                        billDetails.valueD = jsonObjectArr.getString("SERTYPEID")
                        billDetails.valueC = jsonObjectArr.getString("SERTYPENAME")

                        serviceTypes.add(billDetails)
                    }

                } else {
                    val jsonObjectSTMSG = jsonObject.getJSONObject("STMSG")
                    val billDetails = BillDetails()

                    billDetails.valueD = jsonObjectSTMSG.getString("SERTYPEID")
                    billDetails.valueC = jsonObjectSTMSG.getString("SERTYPENAME")

                    serviceTypes.add(billDetails)
                }
                if (serviceTypes.size > 0) {
                    this.serviceTypes = serviceTypes
                    showServiceList(serviceTypes)
                    // Clearing before inserting makes the table hold only the latest reply instead
                    // of adding to older rows.
                    dbHelper.deleteTable(categoryCode)
                    dbHelper.insertServiceTypes(categoryCode, serviceTypes)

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
     * The !! means a null argument throws; an empty list returns without touching the views, so
     * the not-found text stays visible.
     */
    private fun showServiceList(serviceTypes: ArrayList<BillDetails>?) {
        if (serviceTypes!!.size > 0) {
            val serviceNotFound: TextView = findViewById(ViewIds.service_not_found)
            serviceNotFound.visibility = View.GONE

            adapter = ServiceListAdapter(this, serviceTypes, pageName)
            val recyclerView = findViewById<RecyclerView>(ViewIds.categorylistrv)
            // A new layout manager and animator are set on each call, since the adapter is also
            // replaced each time.
            recyclerView.layoutManager = LinearLayoutManager(this) as RecyclerView.LayoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
         }
    }

    /**
     * The search item is added only if serviceTypes already holds entries when the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (serviceTypes != null) {
            if (serviceTypes!!.size > 0) {
                menuInflater.inflate(IdResources.np_search_category, menu);
                val item: MenuItem? = menu?.findItem(ViewIds.action_search)
                val searchView: SearchView = item?.actionView as SearchView

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(query: String): Boolean {
                        // Queries of one or two characters do nothing, so the list on screen
                        // stays; for example "ele" searches but "el" does not.
                        if (query.length >= 3) {
                            var  cursor: Cursor? = null
                            try {
                                // Single quotes are doubled as SQL literals require, and the
                                // surrounding % signs make this a substring match; a % or _ typed
                                // by the user still acts as a wildcard.
                                val sqlQuery = "Select * From $categoryCode Where ${dbHelper.otherServiceNameColumn} like '%${query.replace("'", "''")}%'"
                                cursor = dbHelper.rawQuery2(sqlQuery)
                                val billDetailsList = ArrayList<BillDetails>()
                                if (cursor != null && cursor.count > 0) {
                                    cursor.moveToFirst()

                                    do {
                                        val columnA = cursor.getString(cursor.getColumnIndex(dbHelper.serviceTypeIdColumn))
                                        val columnB = cursor.getString(cursor.getColumnIndex(dbHelper.otherServiceNameColumn))

                                        val billDetails = BillDetails()
                                        billDetails.valueD = columnA
                                        billDetails.valueC = columnB
                                        billDetailsList.add(billDetails)
                                    } while (cursor.moveToNext())

                                    if (billDetailsList.size > 0) {
                                        val serviceNotFound: TextView = findViewById(ViewIds.service_not_found)
                                        serviceNotFound.visibility = View.GONE

                                        adapter = ServiceListAdapter(this@NPUtilityCategory, billDetailsList, pageName)
                                        val recyclerView = findViewById<RecyclerView>(ViewIds.categorylistrv)
                                        recyclerView.layoutManager =
                                            LinearLayoutManager(this@NPUtilityCategory) as RecyclerView.LayoutManager
                                        recyclerView.itemAnimator = DefaultItemAnimator()
                                        recyclerView.adapter = adapter
                                     }
                                     } else {
                                    // With no matching rows, the previous list stays on screen
                                    // behind the error dialog.
                                    showErrorDialog(
                                        this@NPUtilityCategory,
                                        "Service Type Not Found,Please try after sometime or Invalid Operator Character",
                                        AppResourceIds.nperror
                                    )
                                }

                            } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // Every search closes its cursor and then the database helper,
                                    // even when the query or reading throws.
                                    cursor!!.close()
                                    dbHelper.close()
                                }
                            } else if (query=="") {
                                // Clearing the query shows the full list kept in serviceTypes
                                // again.
                                showServiceList(serviceTypes)
                                 }
                            // Returning true tells SearchView the text change has been handled
                            // here.
                            return true
                        }

                        override fun onQueryTextSubmit(query: String): Boolean {
                            // Returning false lets SearchView's default submit behaviour run;
                            // filtering happens only as the text changes.
                            return false
                        }

                    })
                 }
        }
        return super.onCreateOptionsMenu(menu)
    }
 }
