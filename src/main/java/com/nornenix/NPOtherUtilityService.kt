/*
 * Shows the services of one type, taken from the "sertype" intent extra, as a logo list, keeping
 * only database rows whose UB value is 1. onCreate first reads the local table through
 * loadServicesByType; only when that gives nothing does it call the web service, and
 * parseServiceResponse replaces the whole table with the reply before reading the requested type
 * back. displayServices binds the result to the RecyclerView or shows the not-found text, and the
 * search menu runs its own LIKE query on the same table. Views fetched through findCachedView are
 * kept in viewCache, and the services field links loading, menu creation and clearing a search.
 */
package com.nornenix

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
import android.view.MenuItem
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
import java.util.LinkedHashMap

class NPOtherUtilityService : MainActivity() {

    /**
     * Maps a view id to the view findViewById returned for it; a lookup that finds nothing is not
     * stored, so the next call searches again.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // serviceType is MainActivity's
    var pageName:String = ""
        /**
         * Only onCreate sets it, from the "pagenm" extra; it is handed to every LogoListAdapter
         * and sent back to NPUtilityCategory on back press.
         */
        private set
    /**
     * Null until the database or the web reply gives a list, and it stays null when parsing fails;
     * onCreateOptionsMenu tests it, and an empty search submit reads it with !!.
     */
    var services:ArrayList<BillDetails>? = null
    /**
     * Assigned only in displayServices or by a search with results; reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: LogoListAdapter
    /**
     * The database name is "NP" followed by AppState.appName, so an appName of "X" opens "NPX";
     * the helper is built at field initialisation with this activity as its context, before
     * onCreate runs.
     */
    val dbHelper: OperatorDatabase = OperatorDatabase(this, "NP${AppState.appName}", null,AppState.databaseVersion)

    /**
     * Returns false when any listed permission is not granted on API 21 or higher; below 21, or
     * for an empty array, it returns true.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT >= 21 && context.let { ctx ->
                permissions.any {
                    ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED
                }
            }) {
            return false
        }
        return true
    }

    // Uses the cached services when present; otherwise stores the response in the database and reloads from it
    private fun parseServiceResponse(response:JSONObject, serviceType:String): ArrayList<BillDetails>? {
        // In the cached case the table is queried twice, once for the size test and once for the
        // returned list.
        if (loadServicesByType(this, serviceType).size > 0) {
            return loadServicesByType(this, serviceType)
        } else {
            val arrayList: ArrayList<BillDetails> = ArrayList<BillDetails>()
            try {
                // A missing STCODE or STMSG, or a wrong value type, throws JSONException; the
                // catch below turns it into a null result.
                val statusCode: Int = response.getInt("STCODE")
                var operatorList: BillDetails
                // A status of 0 is success; STMSG may then be an array of services or one bare
                // object, so both shapes are handled.
                if (statusCode == 0) {
                    if ((response.get("STMSG") is JSONArray)) {
                        val jsonArray: JSONArray = response.getJSONArray("STMSG")
                        val length: Int = jsonArray.length()
                        var i: Int = 0
                        while (i < length) {
                            val item: JSONObject = jsonArray.getJSONObject(i)
                            operatorList = BillDetails()
                            operatorList.valueA = item.getString("SERID")
                            operatorList.valueH = item.getString("OPRID")
                            operatorList.valueG = item.getString("SERMODE")
                            operatorList.valueB = item.getString("SERNAME")
                            operatorList.valueF = item.getString("SERTYPE")
                            operatorList.valueE = item.getString("SERCODE")
                            operatorList.valueI = item.getString("REM")
                            // UB is read as an int; loadServicesByType later drops every row where
                            // it is not 1.
                            operatorList.sequence = item.getInt("UB")
                            arrayList.add(operatorList)
                            i++
                        }
                    } else {
                        val item: JSONObject = response.getJSONObject("STMSG")
                        operatorList = BillDetails()
                        operatorList.valueA = item.getString("SERID")
                        operatorList.valueH = item.getString("OPRID")
                        operatorList.valueG = item.getString("SERMODE")
                        operatorList.valueB = item.getString("SERNAME")
                        operatorList.valueF = item.getString("SERTYPE")
                        operatorList.valueE = item.getString("SERCODE")
                        operatorList.valueI = item.getString("REM")
                        operatorList.sequence=item.getInt("UB")
                        arrayList.add(operatorList)
                    }
                    // The table is cleared only when at least one item was parsed, and then the
                    // whole table is replaced with services of every type, not only the requested
                    // one; an empty array leaves the old rows in place.
                    if (arrayList.size > 0) {
                        dbHelper.deleteTable(dbHelper.otherServiceListTable)
                        dbHelper.insertOperators(dbHelper.otherServiceListTable,arrayList)
                    }
                    // Reads back only the requested type with UB 1: a reply of five services, two
                    // of this type with UB 1, returns a list of two, and it may be empty.
                    return loadServicesByType(this, serviceType)
                } else {
                    // With a non-zero status STMSG is shown as the error text; the null return
                    // makes the caller also show its "Empty Data" dialog.
                    showErrorDialog(this, response.getString("STMSG"),R.drawable.nperror)
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on every call, so the list is rebuilt in full rather
     * than updated.
     */
    private fun displayServices(arrayList:ArrayList<BillDetails>){
        if (arrayList.size > 0) {
            (findCachedView(R.id.service_not_found) as TextView).visibility = View.GONE
            this.adapter = LogoListAdapter(this, arrayList, this.pageName)
            (findCachedView(R.id.categorylistrv) as RecyclerView).setLayoutManager(LinearLayoutManager(this))
            (findCachedView(R.id.categorylistrv) as RecyclerView).setItemAnimator(DefaultItemAnimator())
            (findCachedView(R.id.categorylistrv) as RecyclerView).setAdapter(this.adapter)
            // Returning here keeps the not-found text hidden; only an empty list reaches the line
            // that shows it.
            return
        }
        (findCachedView(R.id.service_not_found) as TextView).visibility = View.VISIBLE
    }

    /**
     * Returns the rows whose service type column equals servicetype, reading id, name, code, mode
     * and UB, and keeps only rows whose UB is 1; a null or empty cursor yields an empty list.
     */
    fun loadServicesByType(context: Context, servicetype: String): ArrayList<BillDetails> {
        var operatorList: BillDetails
        val db = dbHelper
        val cursor = db.queryTable(db.otherServiceListTable, db.serviceTypeColumn, "" + servicetype)
        val arrayList = ArrayList<BillDetails>()
        if (cursor != null && cursor.count > 0) {
            // The cursor must be placed on the first row before the do-while, since its body reads
            // a row before moveToNext is tested; count > 0 guarantees that row exists.
            cursor.moveToFirst()
            do {
                val serviceId = cursor.getString(cursor.getColumnIndex(db.serviceIdColumn))
                val serviceName = cursor.getString(cursor.getColumnIndex(db.serviceNameColumn))
                val serviceCode = cursor.getString(cursor.getColumnIndex(db.smsCodeColumn))
                operatorList = BillDetails()
                operatorList.valueA = serviceId
                operatorList.valueB = serviceName
                operatorList.valueE = serviceCode
                operatorList.valueG = cursor.getString(cursor.getColumnIndex(db.serviceModeColumn))
                operatorList.sequence=cursor.getInt(cursor.getColumnIndex(db.ubServicesColumn))
                if (operatorList.sequence==1){
                    arrayList.add(operatorList)
                }

            } while (cursor.moveToNext())
        }
        return arrayList
    }

    fun findCachedView(id: Int): View? {
        // A cached view is returned straight away; otherwise the result of findViewById is stored
        // only when it is not null.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    public override fun onBackPressed() {
        // The base back handling runs first, then NPUtilityCategory is opened with the page name
        // as "pagenm" and a slide-in-from-left animation.
        super.onBackPressed()
        val intent = Intent(this, NPUtilityCategory::class.java)
        intent.putExtra("pagenm", this.pageName)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.np_utility_services)
        // The action bar colour comes from AppState.colour, which must hold a colour string
        // Color.parseColor accepts or this throws.
        val parseColor = Color.parseColor(AppState.colour)
        val colorDrawable = ColorDrawable(parseColor)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        // A missing extra makes getStringExtra return null, and Kotlin's toString on null yields
        // the text "null", which then becomes the service type.
        this.serviceType = intent.getStringExtra("sertype").toString()
        this.pageName = intent.getStringExtra("pagenm").toString()
        val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        if (!hasPermissions(this, permissions)) {
            // Permissions are requested with request code 1 and no result is awaited; the list is
            // loaded in either case.
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        (findViewById<View>(R.id.img_bbps) as ImageView).visibility = View.GONE
        // A non-empty local result skips the network call; the table is queried once for the size
        // test and again for the list.
        if (loadServicesByType(this, this.serviceType).size > 0) {
            val list = loadServicesByType(this, this.serviceType)
            this.services = list
            displayServices(list)
        } else {
            // The request body, method name and service page are passed to callWebService, and the
            // reply arrives in onResponse below.
            this.callWebService("""<REQTYPE>NPWAGSL</REQTYPE><OU>1</OU>""","NPWA_GetServiceList","AppService.asmx",this,object : JsonCallback{
                    override fun onResponse(jsonObject:JSONObject) {
                        // The parsed list is saved in services so the search menu can later
                        // restore it.
                        this@NPOtherUtilityService.services = parseServiceResponse(jsonObject,this@NPOtherUtilityService.serviceType)
                        if (this@NPOtherUtilityService.services != null) {
                            this@NPOtherUtilityService.displayServices(services!!)
                        } else {
                            this@NPOtherUtilityService.showErrorDialog(this@NPOtherUtilityService, "Empty Data", R.drawable.nperror)
                        }
                    }
                })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // When services is null or empty at menu creation, nothing is inflated and only the base
        // result is returned.
        if (this.services != null && this.services!!.size > 0) {
            menuInflater.inflate(R.menu.np_search_category, menu)
            val searchView = (if (menu == null) null else menu.findItem(R.id.action_search)) as MenuItem?
            val manager = getSystemService(SEARCH_SERVICE)
            if (manager != null) {
                val searchManager:SearchManager = manager as SearchManager
                val view = if (searchView != null) searchView.getActionView() else null
                if (view != null) {
                    (view as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                        override fun onQueryTextSubmit(s: String): Boolean{
                            // Queries shorter than three characters are ignored, except the empty
                            // string, which redisplays the full services list; for example "ab"
                            // does nothing.
                            if (s.length >= 3) {
                                var cursor: Cursor? = null
                                try {
                                    // Matches names containing the query within the current
                                    // service type, with single quotes doubled so they stay inside
                                    // the SQL literal, for example "O'Neil" becomes "O''Neil";
                                    // unlike loadServicesByType there is no UB filter, so rows
                                    // with any UB value are listed.
                                    cursor = this@NPOtherUtilityService.dbHelper.rawQuery2("Select * From " + this@NPOtherUtilityService.dbHelper.otherServiceListTable + " Where " + this@NPOtherUtilityService.dbHelper.serviceNameColumn + " like '%" + s.replace("'", "''") + "%'AND " + this@NPOtherUtilityService.dbHelper.serviceTypeColumn + "='" + this@NPOtherUtilityService.serviceType.replace("'", "''") + "'")
                                    val arrayList: ArrayList<BillDetails> = ArrayList<BillDetails>()
                                    if (cursor != null && cursor.count > 0) {
                                        cursor.moveToFirst()
                                        do {
                                            val serviceId = cursor.getString(cursor.getColumnIndex(this@NPOtherUtilityService.dbHelper.serviceIdColumn))
                                            val serviceName = cursor.getString(cursor.getColumnIndex(this@NPOtherUtilityService.dbHelper.serviceNameColumn))
                                            val serviceCode = cursor.getString(cursor.getColumnIndex(this@NPOtherUtilityService.dbHelper.smsCodeColumn))
                                            val operatorList: BillDetails = BillDetails()
                                            operatorList.valueA = serviceId
                                            operatorList.valueB = serviceName
                                            operatorList.valueE = serviceCode
                                            operatorList.valueG = cursor.getString(cursor.getColumnIndex(this@NPOtherUtilityService.dbHelper.serviceModeColumn))
                                            operatorList.sequence=cursor.getInt(cursor.getColumnIndex(this@NPOtherUtilityService.dbHelper.ubServicesColumn))
                                            arrayList.add(operatorList)
                                        } while (cursor.moveToNext())
                                        // A match replaces the adapter with the search results,
                                        // which stay shown until an empty submit restores
                                        // services.
                                        if (arrayList.size > 0) {
                                            (findCachedView(R.id.service_not_found) as TextView).visibility = View.GONE
                                            this@NPOtherUtilityService.adapter = LogoListAdapter(this@NPOtherUtilityService, arrayList, this@NPOtherUtilityService.pageName)
                                            (findCachedView(R.id.categorylistrv) as RecyclerView).setLayoutManager(LinearLayoutManager(this@NPOtherUtilityService))
                                            (findCachedView(R.id.categorylistrv) as RecyclerView).setItemAnimator(DefaultItemAnimator())
                                            (findCachedView(R.id.categorylistrv) as RecyclerView).setAdapter(this@NPOtherUtilityService.adapter)
                                        }
                                    }
                                    else{
                                        // When nothing matches, a dialog is shown and the current
                                        // list stays on screen.
                                        showErrorDialog(this@NPOtherUtilityService,"Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.nperror)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // The finally block closes the search cursor and the database
                                    // helper whether or not the query succeeded.
                                    cursor!!.close()
                                    dbHelper.close()
                                }
                            } else if (s == "") {
                                displayServices(services!!)
                            }
                            // Returning true marks the submit as handled here.
                            return true
                        }

                        override fun onQueryTextChange(s: String): Boolean {
                            // Returning false lets the SearchView do its default handling, so
                            // typing alone never filters the list.
                            return false
                        }

                    })
                } else {
                    // Without an action view on the search item, this throws instead of attaching
                    // the listener.
                    throw NullPointerException("null cannot be cast to non-null type androidx.appcompat.widget.SearchView")
                }
            } else {
                // Without a search system service, this throws before the action view is looked
                // at.
                throw NullPointerException("null cannot be cast to non-null type android.app.SearchManager")
            }
        }
        // The base class result is returned after any inflation above.
        return super.onCreateOptionsMenu(menu)
    }
}
