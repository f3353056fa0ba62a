/*
 * Lists purchases with one row per merchant through a ListAdapter whose diff callback keys rows by
 * merchant name. Each bind loads the merchant image with LoadWithGlide from imageId and sets the
 * name and total from their value fields. A tap hands the bound item to the constructor callback.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseList.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemCreditPurchaseContractBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain

/** The credit's purchases, one row a merchant (item_credit_purchase_contract: its icon, name and total); a row tapped reports it. */
class CreditPurchaseContractDetailsAdapter(
    private val onItemClickListener: (ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain) -> Unit
) : ListAdapter<ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain, CreditPurchaseContractDetailsAdapter.Holder>(
    object : DiffUtil.ItemCallback<ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain>() {
        /**
         * Rows are matched by merchantName alone, so two entries with equal merchant names are
         * treated as one row when the list is diffed.
         */
        override fun areItemsTheSame(oldItem: ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain, newItem: ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain) =
            oldItem.merchantName == newItem.merchantName
        /**
         * Uses the domain type's equality to decide whether a matched row must be rebound.
         */
        override fun areContentsTheSame(oldItem: ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain, newItem: ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain) =
            oldItem == newItem
    }
) {
    class Holder(val binding: ItemCreditPurchaseContractBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCreditPurchaseContractBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        /**
         * The image is loaded on every bind, so a recycled row is given this item's image.
         */
        LoadWithGlide.loadImage(holder.binding.imageViewMerchant, item.imageId)
        holder.binding.textViewMerchantName.text = item.merchantName.value
        holder.binding.textViewTotalAmount.text = item.totalAmount.value
        /**
         * The listener captures this bind's item, so a recycled row reports the item it currently
         * shows.
         */
        holder.binding.root.setOnClickListener { onItemClickListener(item) }
    }
}
