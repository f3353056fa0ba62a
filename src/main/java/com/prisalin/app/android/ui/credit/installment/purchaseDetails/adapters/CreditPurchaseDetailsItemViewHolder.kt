/*
 * Binds one credit installment purchase to a card row in a RecyclerView. It fills label and value
 * text pairs, loads the icon and fills a nested list of extra details. An expanded section is
 * shown or hidden from item.isExpanded. Taps on the card and on the receipt text go to caller
 * lambdas along with the bound item. The holder keeps no state of its own, so the caller changes
 * expansion by updating the item and binding it again.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseDetails.adapters

import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisalin.app.android.R
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain

import utils.setBg

import moredetails.PlateDetailsResult

import databinding.ItemCreditPurchaseDetailsBinding

class CreditPurchaseDetailsItemViewHolder(
    private val itemBinding: ItemCreditPurchaseDetailsBinding
) : RecyclerView.ViewHolder(itemBinding.root) {

    fun bind(
        item: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain,
        itemClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit,
        receiptClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit
    ) {
        itemBinding.run {
            viewIconBackground.setBg(
                bgColorRes = R.color.steel_100,
                radiusInDp = 12
            )
            LoadWithGlide.loadImage(ivImage, item.icon)
            // Each field comes as a label and a value: the views ending in 1 show the label text,
            // and their partners show the value.
            txtTitle1.text = item.title.text
            txtTitle.text = item.title.value
            txtDate1.text = item.date.text
            txtDate.text = item.date.value
            txtOrder1.text = item.orderId.text
            txtOrder.text = item.orderId.value
            // Rows of the more-details list do nothing on click
            val moreItemsAdapter = PlateDetailsResult(
                onClickItem = {}
            )
            // A new layout manager and adapter are made on every bind, so a recycled holder never
            // keeps rows from the item it showed before.
            rcMoreItems.layoutManager = LinearLayoutManager(root.context)
            rcMoreItems.adapter = moreItemsAdapter
            moreItemsAdapter.submitList(item.moreDetails)
            // The listener is set again on each bind so it captures the current item and not one
            // from an earlier bind.
            root.setOnClickListener { onItemClick(itemClicked, item, it) }
            root.setBg(
                strokeColorRes = R.color.steel_200,
                strokeWidthInDp = 1,
                radiusInDp = 12
            )
            groupExpanded.isVisible = item.isExpanded
            // INVISIBLE keeps this separator's space when collapsed, while isVisible = false on
            // the group and the second separator removes theirs.
            viewSeparator1.visibility = if (item.isExpanded) View.VISIBLE else View.INVISIBLE
            viewSeparator2.isVisible = item.isExpanded
            txtReceipt.setOnClickListener { onReceiptClick(receiptClicked,item,it) }
            // The arrow sits at 90 degrees when expanded and at -90 degrees when collapsed.
            ivArrow.rotation =
                if (item.isExpanded) 90f else -90f
        }
    }

    /**
     * The tapped view is not used; only the item reaches the callback.
     */
    private fun onItemClick(
        itemClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit,
        item: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain,
        view: View) {
        itemClicked.invoke(item)
    }

    private fun onReceiptClick(
        receiptClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit,
        item: ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain,
        it: View,
    ) {
        receiptClicked.invoke(item)
    }
}
