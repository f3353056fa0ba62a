/*
 * Binds the payment's detail rows in a RecyclerView. Each bound row carries its model as the item
 * view's tag, so the copy callback, which receives only the view, can tell from the tag which row
 * was tapped.
 */
package com.prisalin.paymentdetail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.paymentDetail.ActivityDetailDomain

/** The payment's rows (title and value); a copyable row, tapped, hands [onCopy] its view, tagged with the row. */
class AdapterPaymentDetail(private val onCopy: (View) -> Unit) :
    ListAdapter<ActivityDetailDomain, AdapterPaymentDetail.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textViewDetailTitle)
        val value: TextView = view.findViewById(R.id.textViewDetailValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_detail, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        holder.title.text = row.title
        holder.value.text = row.value
        holder.itemView.tag = row
        // Holders are reused, so the listener is cleared for a non-copyable row; otherwise a
        // listener from an earlier copyable binding would remain.
        holder.itemView.setOnClickListener(if (row.copyable) View.OnClickListener { onCopy(it) } else null)
        // Set after the listener because setOnClickListener with a listener marks the view
        // clickable, and setOnClickListener(null) does not undo that.
        holder.itemView.isClickable = row.copyable
    }

    private object Diff : DiffUtil.ItemCallback<ActivityDetailDomain>() {
        /**
         * Rows are matched by title, so two rows with the same title count as the same item;
         * contents are compared with equals.
         */
        override fun areItemsTheSame(old: ActivityDetailDomain, new: ActivityDetailDomain) = old.title == new.title
        override fun areContentsTheSame(old: ActivityDetailDomain, new: ActivityDetailDomain) = old == new
    }
}
