/*
 * Lists the receipt types as single-TextView rows. The root of item_receipt_type must be a
 * TextView, because onCreateViewHolder casts the inflated view to one. Each bound row passes its
 * type to the click callback.
 */
package com.prisalin.paymentdetail.ui.type

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R

/** The receipt types, each a row whose tap hands [onClick] its type. */
class AdapterReceiptType(private val onClick: (Int) -> Unit) :
    ListAdapter<ReceiptTypeItem, AdapterReceiptType.Holder>(Diff) {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_receipt_type, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        /**
         * title is a string resource id, so setText(Int) looks the text up from resources.
         */
        holder.text.setText(item.title)
        holder.text.setOnClickListener { onClick(item.type) }
    }

    private object Diff : DiffUtil.ItemCallback<ReceiptTypeItem>() {
        /**
         * Items are matched by type. For example, types 1 and 2 stay distinct rows even if their
         * titles were the same.
         */
        override fun areItemsTheSame(old: ReceiptTypeItem, new: ReceiptTypeItem) = old.type == new.type
        override fun areContentsTheSame(old: ReceiptTypeItem, new: ReceiptTypeItem) = old == new
    }
}
