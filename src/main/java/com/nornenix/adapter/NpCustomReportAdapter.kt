/*
 * Shows a list of report rows, one per CustomerDetails, each with six text fields.
 * onCreateViewHolder inflates the row layout and CustomRowHolder looks up its TextViews once.
 * onBindViewHolder then writes the amount, transaction ID, date, mobile number, status and bank
 * reference for that position.
 */
package com.nornenix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.LayoutIds
import com.nornenix.ViewIds
import com.nornenix.model.CustomerDetails

class NpCustomReportAdapter(context: Context, myDataset: ArrayList<CustomerDetails>, type: Int) : RecyclerView.Adapter<NpCustomReportAdapter.CustomRowHolder>() {

    /**
     * The caller's list is kept, not copied, so a change made to it outside the adapter appears
     * only after the adapter is notified.
     */
    private val items: ArrayList<CustomerDetails> = myDataset

    override fun onBindViewHolder(holder: CustomRowHolder, position: Int) {
        val collectionItem = this.items[position]
        holder.amountView.text = collectionItem.amount
        holder.tranIdView.text = collectionItem.transactionId
        holder.dateView.text = collectionItem.date
        holder.mobileView.text = collectionItem.mobileNo
        holder.statusView.text = collectionItem.status
        holder.bankRefView.text = collectionItem.bankRefNo
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NpCustomReportAdapter.CustomRowHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.walletrpt_npcustom_row, parent, false)
        return CustomRowHolder(view)
    }

    class CustomRowHolder(row: View) : RecyclerView.ViewHolder(row) {
        val tranIdView: TextView = row.findViewById(ViewIds.tranid)
        val dateView: TextView = row.findViewById(ViewIds.o_date)
        val amountView: TextView = row.findViewById(ViewIds.o_amount)
        val mobileView: TextView = row.findViewById(ViewIds.tmobno)
        val statusView: TextView = row.findViewById(ViewIds.tstatus)
        val bankRefView: TextView = row.findViewById(ViewIds.tbrefno)
    }
}
