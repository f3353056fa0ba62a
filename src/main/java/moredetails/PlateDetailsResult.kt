/*
 * Shows a purchase's text and value pairs in a RecyclerView through a ListAdapter, which diffs
 * each submitted list off the main thread and rebinds only the rows that changed. Rows inflate a
 * view-binding layout, fill the label and value, and pass the tapped item to the callback given at
 * construction.
 */
package moredetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemCreditPurchaseMoreDetailBinding
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsTextValueDomain

/** A purchase's more details (item_credit_purchase_more_detail: a label and its value); a row tapped reports it. */
class PlateDetailsResult(
    private val onClickItem: (ResponseCreditInstallmentPurchaseDetailsTextValueDomain) -> Unit
) : ListAdapter<ResponseCreditInstallmentPurchaseDetailsTextValueDomain, PlateDetailsResult.Holder>(
    object : DiffUtil.ItemCallback<ResponseCreditInstallmentPurchaseDetailsTextValueDomain>() {
        /**
         * Rows are matched by their text alone; a row whose value changed under the same text is
         * then caught by areContentsTheSame.
         */
        override fun areItemsTheSame(oldItem: ResponseCreditInstallmentPurchaseDetailsTextValueDomain, newItem: ResponseCreditInstallmentPurchaseDetailsTextValueDomain) =
            oldItem.text == newItem.text
        /**
         * Uses the item's equals, so what counts as a change depends on how that type defines
         * equality.
         */
        override fun areContentsTheSame(oldItem: ResponseCreditInstallmentPurchaseDetailsTextValueDomain, newItem: ResponseCreditInstallmentPurchaseDetailsTextValueDomain) =
            oldItem == newItem
    }
) {
    class Holder(val binding: ItemCreditPurchaseMoreDetailBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCreditPurchaseMoreDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.textViewLabel.text = item.text
        holder.binding.textViewValue.text = item.value
        /**
         * The listener captures this row's item and is set again on every bind, so a recycled view
         * reports the item it now shows.
         */
        holder.binding.root.setOnClickListener { onClickItem(item) }
    }
}
