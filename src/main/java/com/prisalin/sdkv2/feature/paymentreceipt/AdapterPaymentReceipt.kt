/*
 * Shows the receipt's rows in a ListAdapter. Each row binds its title and value text. Only a row
 * whose copyable flag is true gets a click listener, which hands its value to onCopy. Rows count
 * as the same item when their titles match, and they are redrawn when any field differs.
 */
package com.prisalin.sdkv2.feature.paymentreceipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.sdkv2.library.navigation.model.PaymentReceiptInfoNavModel

/** The receipt's rows (title and value); a copyable row's value goes to onCopy when tapped. */
class AdapterPaymentReceipt(private val onCopy: (String?) -> Unit) :
    ListAdapter<PaymentReceiptInfoNavModel, AdapterPaymentReceipt.Row>(Diff) {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both TextViews are looked up once, when the holder is created, so binding does no view
         * lookups.
         */
        val title: TextView = view.findViewById(R.id.text_view_receipt_row_title)
        val value: TextView = view.findViewById(R.id.text_view_receipt_row_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.sdkv2_item_payment_receipt_digipay, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.value.text = item.value
        // When copyable is false or null, the listener is cleared with null. Otherwise a recycled
        // holder that last showed a copyable row would keep copying the earlier row's value.
        holder.itemView.setOnClickListener(if (item.copyable == true) View.OnClickListener { onCopy(item.value) } else null)
    }

    private object Diff : DiffUtil.ItemCallback<PaymentReceiptInfoNavModel>() {
        /**
         * Identity is the title alone, so two rows with equal titles are taken for the same item
         * when DiffUtil works out moves.
         */
        override fun areItemsTheSame(oldItem: PaymentReceiptInfoNavModel, newItem: PaymentReceiptInfoNavModel) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: PaymentReceiptInfoNavModel, newItem: PaymentReceiptInfoNavModel) = oldItem == newItem
    }
}
