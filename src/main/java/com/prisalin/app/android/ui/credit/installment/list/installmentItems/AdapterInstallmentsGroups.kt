/*
 * Binds a list of instalment groups, one card per group, through a ListAdapter that diffs each new
 * list against the old one so only changed groups are rebound. Each bind empties the card's inner
 * layout and inflates one row per instalment into it, so rows are rebuilt on every bind rather
 * than recycled. The three constructor callbacks receive the group or instalment captured at bind
 * time.
 */
package com.prisalin.app.android.ui.credit.installment.list.installmentItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemInstallmentGroupBinding
import com.prisalin.app.android.databinding.ItemInstallmentGroupRowBinding
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import priceformat.placeCommaPriceFormat

/**
 * A contract's instalment groups: each group's title and instalments (date and amount, a pay button on a payable
 * one), its empty message when it has none, and its earlier payment button when the group is payable.
 */
class AdapterInstallmentsGroups(
    private val onInstallmentClick: (ResponseInstallmentInstallmentsDomain) -> Unit,
    private val onInstallmentPaymentClick: (ResponseInstallmentInstallmentsDomain) -> Unit,
    private val onEarlierPaymentClick: (ResponseInstallmentInstallmentGroupsDomain) -> Unit
) : ListAdapter<ResponseInstallmentInstallmentGroupsDomain, AdapterInstallmentsGroups.GroupHolder>(Diff) {

    /**
     * Holds only the group card's binding; the instalment rows are children of its
     * linearLayoutGroupInstallments and are not tracked here.
     */
    class GroupHolder(val binding: ItemInstallmentGroupBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GroupHolder(ItemInstallmentGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val group = getItem(position)
        val context = holder.binding.root.context
        holder.binding.textViewGroupTitle.text = group.title
        holder.binding.textViewGroupEmptyMessage.text = group.emptyInstallmentsMessage
        /**
         * The empty message's text is always set, but it is shown only when the group has zero
         * instalments.
         */
        holder.binding.textViewGroupEmptyMessage.isVisible = group.installments.isEmpty()
        holder.binding.buttonGroupEarlierPayment.isVisible = group.payable
        /**
         * The listener is set even when the button is hidden, and it reports the whole group
         * rather than one instalment.
         */
        holder.binding.buttonGroupEarlierPayment.setOnClickListener { onEarlierPaymentClick(group) }
        /**
         * A recycled card still holds the previous group's rows, so they are cleared here; without
         * this, rows would pile up on each rebind.
         */
        holder.binding.linearLayoutGroupInstallments.removeAllViews()
        group.installments.forEach { installment ->
            val row = ItemInstallmentGroupRowBinding.inflate(
                LayoutInflater.from(context), holder.binding.linearLayoutGroupInstallments, true
            )
            row.textViewInstallmentDate.text = installment.date
            // Passing true as attachToRoot above adds each row to the layout in list order.
            row.textViewInstallmentAmount.text = installment.totalAmount.toString().placeCommaPriceFormat(context)
            row.buttonInstallmentPay.isVisible = installment.payable
            row.buttonInstallmentPay.setOnClickListener { onInstallmentPaymentClick(installment) }
            // A row reports its instalment to onInstallmentClick only on a long press and returns
            // true to consume it; a plain tap on the row does nothing, while the pay button goes
            // to onInstallmentPaymentClick.
            row.root.setOnLongClickListener { onInstallmentClick(installment); true }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ResponseInstallmentInstallmentGroupsDomain>() {
        /**
         * Two groups are the same item only when both order and contractTrackingCode match, so the
         * same order number under another contract counts as a different group.
         */
        override fun areItemsTheSame(a: ResponseInstallmentInstallmentGroupsDomain, b: ResponseInstallmentInstallmentGroupsDomain) =
            a.order == b.order && a.contractTrackingCode == b.contractTrackingCode
        /**
         * Uses the group's own equality, so any difference, including in its instalments, rebinds
         * the whole card.
         */
        override fun areContentsTheSame(a: ResponseInstallmentInstallmentGroupsDomain, b: ResponseInstallmentInstallmentGroupsDomain) = a == b
    }
}
