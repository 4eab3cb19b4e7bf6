/*
 * Lists utility service types as rows with an icon and a name, and opens a service screen for the
 * tapped type. Each row shows valueC as its label and looks for a bundled drawable named from
 * valueD, falling back to a placeholder image. openService picks one of two target screens by
 * comparing pageName with the other-utility string. It passes the service type along and finishes
 * the current Activity.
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

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.AnimRes
import com.nornenix.AppResourceIds
import com.nornenix.LayoutIds
import com.nornenix.MainActivity
import com.nornenix.NPOtherUtilityService
import com.nornenix.NPUtilityService
import com.nornenix.StringResources
import com.nornenix.ViewIds
import com.nornenix.model.BillDetails

import com.squareup.picasso.Picasso

class ServiceListAdapter(private val context: Context, private val items: ArrayList<BillDetails>, private val pageName : String) : RecyclerView.Adapter<ServiceListAdapter.ServiceHolder>() {

    init {
        MainActivity()
    }

    override fun onBindViewHolder(holder: ServiceHolder, position: Int) {
        val item = this.items[position]
        holder.label.text = item.valueC
        // For example, valueD "3" looks up the drawable img_st3. getIdentifier returns 0 when that
        // drawable does not exist, which selects the placeholder branch.
        val imageName = "img_st${item.valueD}"
        val resId : Int = context.resources.getIdentifier(imageName, "drawable", context.packageName)

        if(resId != 0) {
            Picasso.get().load(resId).fit().placeholder(AppResourceIds.npic_imagenotavailable)
                .error(AppResourceIds.npic_imagenotavailable).into(holder.icon)
        } else {
            // With no matching drawable only the placeholder is loaded, and no image is fetched
            // from anywhere else.
            try {
                Picasso.get().load(AppResourceIds.npic_imagenotavailable).fit()
                    .placeholder(AppResourceIds.npic_imagenotavailable)
                    .error(AppResourceIds.npic_imagenotavailable).into(holder.icon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holder.row.setOnClickListener{ openService(this,item,it) }
    }

    private companion object {
        fun openService( adapter: ServiceListAdapter, item: BillDetails, view: View) {
            // Only an exact match with the other-utility string selects NPOtherUtilityService;
            // every other page name, "Home" included, opens NPUtilityService. Both receive sertype
            // from valueD and pagenm from pageName.
            val intent = if (adapter.pageName == adapter.context.resources.getString(StringResources.otherutility)) {
                Intent(adapter.context, NPOtherUtilityService::class.java)
            } else {
                Intent(adapter.context, NPUtilityService::class.java)
            }.apply {
                putExtra("sertype", item.valueD)
                putExtra("pagenm", adapter.pageName);
            }
            // The context must be an Activity for the transition and finish calls. Finishing
            // removes this list from the back stack.
            adapter.context.startActivity(intent)
            (adapter.context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
            (adapter.context as Activity).finish()

        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.np_linearlayout_row, parent, false)
        return ServiceHolder(itemView)
    }

    class ServiceHolder(row: View) : RecyclerView.ViewHolder(row) {
        val icon = itemView.findViewById<ImageView>(ViewIds.item_image)!!
        val label = itemView.findViewById<TextView>(ViewIds.item_text)!!
        val row : View = itemView
    }
}
