/*
 * Shows a flat list of transactions. setItems flattens every group's itemDetails, in group order,
 * into one row list, and each row is bound by CreditPurchaseDetailsItemViewHolder with both click
 * callbacks.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseDetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsItemsDomain
import databinding.ItemCreditPurchaseDetailsBinding

/** A merchant's purchases: each group's transactions, one row each (item_credit_purchase_details). */
class CreditPurchaseDetailsAdapter(
    private val itemClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit,
    private val receiptClicked: (ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain) -> Unit
) : RecyclerView.Adapter<CreditPurchaseDetailsItemViewHolder>() {
    private var rows: List<ResponseCreditInstallmentPurchaseDetailsItemDetailsDomain> = emptyList()

    fun setItems(items: List<ResponseCreditInstallmentPurchaseDetailsItemsDomain>) {
        // Groups with no itemDetails add no rows; for example, groups with 2, 0 and 3 details give
        // 5 rows, positions 0-1 from the first group and 2-4 from the third.
        rows = items.flatMap { it.itemDetails }
        // The rows are replaced without a diff, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CreditPurchaseDetailsItemViewHolder(ItemCreditPurchaseDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CreditPurchaseDetailsItemViewHolder, position: Int) =
        holder.bind(rows[position], itemClicked, receiptClicked)
}
