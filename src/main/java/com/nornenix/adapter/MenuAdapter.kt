/*
 * Shows a list of menu rows, each with a text label and an image, and turns a tap on a row into
 * navigation or a cache refresh. onCreateViewHolder inflates a row, MenuViewHolder looks up its
 * views once, and onBindViewHolder fills them from a CountLabel and attaches a click listener that
 * calls handleItemClick. The tapped row's label is matched against string resources: a match
 * either opens another screen, with a slide transition, and finishes this one, or, for the refresh
 * label, clears the cached operator tables in place.
 */
package com.nornenix.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.AnimRes
import com.nornenix.LayoutIds
import com.nornenix.NPAEPSReport
import com.nornenix.NPAdharPayReport
import com.nornenix.NPOtherUtilitytransactionReport
import com.nornenix.NPReportList
import com.nornenix.NPSettingsList
import com.nornenix.NPSettlementReport
import com.nornenix.NPUtilityCategory
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWallet
import com.nornenix.NPWalletReport
import com.nornenix.OperatorDatabase
import com.nornenix.StringResources
import com.nornenix.ViewIds
import com.nornenix.model.AppState
import com.nornenix.model.CountLabel

/**
 * The context is cast to Activity when a navigating row is tapped, so it must be the hosting
 * Activity, not an application context.
 */
class MenuAdapter(private val context: Context, myDataset: ArrayList<CountLabel>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    private val items: ArrayList<CountLabel> = myDataset

    /**
     * Rows are matched by their visible text against resources resolved in the current locale, and
     * the first matching branch wins; a label matching no branch does nothing.
     */
    private fun handleItemClick(item: CountLabel, adapter: MenuAdapter, view: View) {
        val intent = when (item.label) {
            adapter.context.resources.getString(StringResources.utility) -> Intent(adapter.context, NPUtilityCategory::class.java).apply {
                // Only this branch passes a fixed "Home" page name, while the two report branches
                // below pass their own label text as "pagenm".
                putExtra("pagenm", "Home")
            }
            adapter.context.resources.getString(StringResources.wallet) -> Intent(adapter.context, NPWallet::class.java)
            adapter.context.resources.getString(StringResources.report) -> Intent(adapter.context, NPReportList::class.java)
            adapter.context.resources.getString(StringResources.npsettings) -> Intent(adapter.context, NPSettingsList::class.java)
            adapter.context.resources.getString(StringResources.walletreport) -> Intent(adapter.context, NPWalletReport::class.java)
            adapter.context.resources.getString(StringResources.utilityreport) -> Intent(adapter.context, NPUtilitytransactionReport::class.java).apply {
                putExtra("pagenm", adapter.context.resources.getString(StringResources.utilityreport))
            }
            adapter.context.resources.getString(StringResources.np_settlemntrpt) -> Intent(adapter.context, NPSettlementReport::class.java)
            adapter.context.resources.getString(StringResources.npotherutilityreport) -> Intent(adapter.context, NPOtherUtilitytransactionReport::class.java).apply {
                putExtra("pagenm", adapter.context.resources.getString(StringResources.npotherutilityreport))
            }
            // Returns early, so no screen starts and the menu stays open after the refresh.
            adapter.context.resources.getString(StringResources.nprefresh) -> {
                return refreshDatabase(adapter.context)
            }
            adapter.context.resources.getString(StringResources.aepsreport) -> Intent(adapter.context, NPAEPSReport::class.java)
            adapter.context.resources.getString(StringResources.np_aadharpayrpt) -> Intent(adapter.context, NPAdharPayReport::class.java)
            else -> return
        }

        // Starting the new screen and then finishing this one removes the menu from the back
        // stack, so Back does not return to it.
        adapter.context.startActivity(intent)
        (adapter.context as Activity).apply {
            // The transition is set right after startActivity so the new screen slides in from the
            // right as the old one slides out left.
            overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
            finish()
        }
    }

    /**
     * Errors from opening the database or dropping a table are caught and shown as a toast with
     * the exception message, so a failed refresh does not crash the screen.
     */
    private fun refreshDatabase(context: Context) {
        try {
            // The database name is keyed by the app name, so only this app's cached tables are
            // cleared.
            OperatorDatabase(context, ("NP" + AppState.appName), null, AppState.databaseVersion).apply {
                deleteTable(serviceTypeTable)
                deleteTable(operatorTable)
                deleteTable(otherServiceTypeTable)
                deleteTable(otherServiceListTable)
            }
            Toast.makeText(context, "${context.resources.getString(StringResources.nprefresh)}Successfully", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.label
        // The count field is used as a drawable resource ID for the row image.
        holder.imageView.setImageResource(item.count)

        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.rowView.setOnClickListener { handleItemClick(item, this, it) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.np_linearlayout_row, parent, false)
        return MenuViewHolder(view)
    }

    class MenuViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val textView: TextView = row.findViewById(ViewIds.item_text)
        val imageView: ImageView = row.findViewById(ViewIds.item_image)
        val rowView = row
    }

}
