/*
 * Shows a grid of menu entries, each with a text label and an icon, and turns a tap on an entry
 * into navigation to another screen. onCreateViewHolder inflates a row, and GridHolder caches that
 * row's label and icon views. onBindViewHolder fills them from the CountLabel at that position and
 * attaches a click listener. The listener passes the item to openMenuItem, which picks the target
 * Activity by comparing the item's label with string resources, so the labels in the list and
 * those strings must match exactly. The adapter's context both launches the target and is
 * finished, so it has to be an Activity.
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
import com.nornenix.FinoMATM
import com.nornenix.LayoutIds
import com.nornenix.NPAdharpay
import com.nornenix.NPAeps
import com.nornenix.NPAepsFundsettlemnt
import com.nornenix.NPEditeProfile
import com.nornenix.NPReportList
import com.nornenix.NPSelfBank
import com.nornenix.NPSettingsList
import com.nornenix.NPUtilityCategory
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWallet
import com.nornenix.NPWalletReport
import com.nornenix.StringResources
import com.nornenix.ViewIds
import com.nornenix.model.CountLabel

class GridMenuAdapter(private val context: Context, private val items: ArrayList<CountLabel>) : RecyclerView.Adapter<GridMenuAdapter.GridHolder>() {

    override fun onBindViewHolder(holder: GridHolder, position: Int) {
        val item = this.items[position]
        holder.label.text = item.label
        // The item's count field is used as a drawable resource id, not as a number to display, so
        // it must hold a drawable id.
        holder.icon.setImageResource(item.count)
        // The lambda captures the bound item, so a recycled holder gets a fresh listener for its
        // new item on every bind.
        holder.row.setOnClickListener{ openMenuItem(item,this,it) }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.np_gridview_row, parent, false)
        return GridHolder(itemView)
    }

    class GridHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * The !! makes a row layout without these ids fail with a NullPointerException as soon as
         * the holder is created, not later when it is bound.
         */
        val label = itemView.findViewById<TextView>(ViewIds.item_text)!!
        val icon = itemView.findViewById<ImageView>(ViewIds.item_image)!!
        val row : View = itemView

    }

    private companion object {
        fun openMenuItem(item: CountLabel, adapter: GridMenuAdapter, view: View) {
            // Branches are checked top to bottom, and the first resource string equal to the
            // item's label wins. Each string is read in the current locale at the moment it is
            // checked. Utility and other-utility open the same category screen and differ only in
            // the pagenm extra. For example, the utility entry sends "Home", while the
            // other-utility entry sends its own label text. The two utility report entries
            // likewise share one report screen and pass their own label as pagenm.
            val intent = when (item.label) {
                adapter.context.resources.getString(StringResources.utility) -> Intent(adapter.context, NPUtilityCategory::class.java)
                    .apply { putExtra("pagenm", "Home"); }
                adapter.context.resources.getString(StringResources.otherutility) -> Intent(adapter.context, NPUtilityCategory::class.java)
                    .apply { putExtra("pagenm", adapter.context.resources.getString(StringResources.otherutility)); }
                adapter.context.resources.getString(StringResources.aeps) -> Intent(adapter.context, NPAeps::class.java)
                    .apply { putExtra("pagenm", "Home"); }
                adapter.context.resources.getString(StringResources.txt_npkyc) -> Intent(adapter.context, NPEditeProfile::class.java)
                adapter.context.resources.getString(StringResources.txt_npmybank) -> Intent(adapter.context, NPSelfBank::class.java)
                adapter.context.resources.getString(StringResources.txt_npsettlemnet) -> Intent(adapter.context, NPAepsFundsettlemnt::class.java)
                adapter.context.resources.getString(StringResources.wallet) -> Intent(adapter.context, NPWallet::class.java)
                adapter.context.resources.getString(StringResources.report) -> Intent(adapter.context, NPReportList::class.java)
                adapter.context.resources.getString(StringResources.walletreport) -> Intent(adapter.context, NPWalletReport::class.java)
                adapter.context.resources.getString(StringResources.utilityreport) -> Intent(adapter.context, NPUtilitytransactionReport::class.java)
                    .apply { putExtra("pagenm", adapter.context.resources.getString(StringResources.utilityreport)); }
                adapter.context.resources.getString(StringResources.npotherutilityreport) -> Intent(adapter.context, NPUtilitytransactionReport::class.java)
                    .apply { putExtra("pagenm", adapter.context.resources.getString(StringResources.npotherutilityreport)); }
                adapter.context.resources.getString(StringResources.npsettings) -> Intent(adapter.context, NPSettingsList::class.java)
                adapter.context.resources.getString(StringResources.aadharpay) -> Intent(adapter.context, NPAdharpay::class.java)
                    .apply { putExtra("pagenm", "Home"); }
                adapter.context.resources.getString(StringResources.miniatm) -> Intent(adapter.context, FinoMATM::class.java)
                else -> { Toast.makeText(adapter.context, "Coming Soon", Toast.LENGTH_LONG).show(); null }
            } ?: return

            // Reached only when a branch matched: an unlisted label shows the Coming Soon toast,
            // makes the when yield null, and the elvis return leaves early. The transition is
            // overridden right after starting the target. The current Activity is then finished,
            // so Back does not return to this menu. Both casts throw if context is not an
            // Activity.
            adapter.context.startActivity(intent)
            (adapter.context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
            (adapter.context as Activity).finish()
        }
    }
}
