/*
 * Shows a plain list of text rows, one per CountedLabel, displaying only the label in a single
 * TextView. Rows have no click handling.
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
import com.nornenix.model.CountedLabel

class TextListAdapter(context: Context, private val items: ArrayList<CountedLabel>) : RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = this.items[position]
        holder.description.text = item.label
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.np_listview_raw, parent, false)
        return TextViewHolder(itemView)
    }

    class TextViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        /**
         * The lookup is asserted non-null, so the row layout must contain the desc view.
         */
        val description = itemView.findViewById<TextView>(ViewIds.desc)!!

    }
}
