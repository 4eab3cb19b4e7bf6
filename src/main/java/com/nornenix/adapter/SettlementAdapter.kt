/*
 * Shows settlement records as a list, binding ten text fields from each CustomerDetails into a
 * dedicated row layout. SettlementHolder finds the ten TextViews once per row, and
 * onBindViewHolder copies the item's string fields into them. No click handling is attached.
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

class SettlementAdapter(context: Context, private val items: ArrayList<CustomerDetails>,pageNam : Int) : RecyclerView.Adapter<SettlementAdapter.SettlementHolder>() {

    override fun onBindViewHolder(holder: SettlementHolder, position: Int) {
        val item = this.items[position]
        holder.amount.text = item.valueD
        holder.settlementId.text = item.valueA
        holder.date.text = item.valueB
        holder.accountNo.text = item.valueC
        holder.status.text = item.valueF
        holder.bankRef.text = item.valueE
        holder.transactionMode.text = item.valueH
        holder.ifsc.text = item.valueJ
        holder.charge.text = item.valueI
        holder.message.text = item.valueG

    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettlementHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.settelmentrpt_npcustom_row, parent, false)
        return SettlementHolder(itemView)
    }

    class SettlementHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * Each lookup is asserted non-null, so the row layout must contain all ten ids or creating
         * a holder throws.
         */
        val settlementId = itemView.findViewById<TextView>(ViewIds.txt_npsettid)!!
        val date = itemView.findViewById<TextView>(ViewIds.o_date)!!
        val amount =  itemView.findViewById<TextView>(ViewIds.o_amount)!!
        val accountNo = itemView.findViewById<TextView>(ViewIds.txt_npacno)!!
        val status = itemView.findViewById<TextView>(ViewIds.tstatus)!!
        val bankRef = itemView.findViewById<TextView>(ViewIds.txt_npbrefno)!!
        val charge = itemView.findViewById<TextView>(ViewIds.txt_npcharge)!!
        val transactionMode = itemView.findViewById<TextView>(ViewIds.txt_nptrnmode)!!
        val ifsc = itemView.findViewById<TextView>(ViewIds.txt_npifsce)!!
        val message = itemView.findViewById<TextView>(ViewIds.tstmsg)!!
    }
}
