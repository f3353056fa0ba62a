/*
 * Shows the receipt's detail rows in a RecyclerView. The list is typed Any, but each item is bound
 * by casting it to TransactionInfoAdapter and writing its key and value into the row's two text
 * views.
 */
package com.prisalin.offlinepayment.receipt

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.offlinepayment.R

/** A detail row of the receipt, a name and its value. */
data class TransactionInfoAdapter(val key: String, val value: String)

/** The receipt's detail rows (row layout item_receipt_offline_payment). */
class AdapterReceiptOfflinePayment : ListAdapter<Any, AdapterReceiptOfflinePayment.Row>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Identity and contents both compare by equality, so a row whose value changes counts as a
     * different item: DiffUtil removes the old row and inserts the new one instead of updating it
     * in place.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}) {
    class Row(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_receipt_offline_payment, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        /**
         * Every submitted item must be a TransactionInfoAdapter; an item of any other type fails
         * this cast with ClassCastException.
         */
        val row = getItem(position) as TransactionInfoAdapter
        holder.itemView.findViewById<TextView>(R.id.textViewKey).text = row.key
        holder.itemView.findViewById<TextView>(R.id.textViewValue).text = row.value
    }
}
