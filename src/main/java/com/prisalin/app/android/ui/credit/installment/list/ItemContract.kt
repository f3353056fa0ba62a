/*
 * Shows one credit contract as a single list row with its formatted credit amount, an optional
 * image and a nested vertical list of its installments. The row starts collapsed at most
 * maxVisibleInstallments installments long, and a toggle swaps the nested adapter between that
 * truncated list and the full one. The toggle reads the adapter's current size to pick the next
 * state. Detail and installment clicks go to the optional callbacks; when a callback is null the
 * click is ignored.
 */
package com.prisalin.app.android.ui.credit.installment.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummariesItemDomain

import jh.ContractItem
import jh.ContractListAdapter

import kl.NumberFormatter

import lf.ContractInstallmentItem
import lf.ContractSelection

import com.prisalin.app.android.image.loader.ImageLoader

class ItemContract(
    private val contractInfo: ContractSummariesItemDomain,
    private val imageLoader: ImageLoader,
    maxVisibleInstallments: Int,
    private val onContractClick: ((ContractSummariesItemDomain) -> Unit)?,
    private val onInstallmentClick: ((ContractSelection) -> Unit)?
) : ContractItem {

    private val layoutRes = R.layout.item_installment_contract
    private val itemCount = 1

    /**
     * Each instance owns its own adapter, so whether the row is expanded lives only in the
     * adapter's items, not in a flag.
     */
    private val installmentAdapter: ContractListAdapter = ContractListAdapter()
    /**
     * Holds the first maxVisibleInstallments entries: with 5 installments and a maximum of 3 it
     * holds the first 3, with 2 installments it holds both. A negative maximum makes subList
     * throw.
     */
    private val visibleInstallments: List<ContractInstallmentDomain> =
        contractInfo.installments.subList(
            fromIndex = 0,
            toIndex = if (contractInfo.installments.size > maxVisibleInstallments
            ) maxVisibleInstallments
            else contractInfo.installments.size
        )

    private fun showCollapsedState(itemView: View) {
        itemView.findViewById<AppCompatImageView>(R.id.imageView_installment_contract_arrow)
            .setImageResource(R.drawable.ic_arrow_down)
        itemView.findViewById<TextView>(R.id.textView_installment_contract_toggle).setText(R.string.all_installment_label)
        setInstallmentItems(visibleInstallments)
    }

    private fun showExpandedState(itemView: View) {
        itemView.findViewById<AppCompatImageView>(R.id.imageView_installment_contract_arrow)
            .setImageResource(R.drawable.ic_arrow_up)
        itemView.findViewById<TextView>(R.id.textView_installment_contract_toggle).setText(R.string.close)
        setInstallmentItems(contractInfo.installments)
    }

    /**
     * Rebuilds every row from the given list; the last-row flag is relative to that list, so in
     * the collapsed example above the third installment is marked last.
     */
    private fun setInstallmentItems(installmentItems: List<ContractInstallmentDomain>) {
        installmentAdapter.setItems(
            installmentItems.mapIndexed { index, installmentItem ->
                ContractInstallmentItem(
                    installmentItem,
                    index == installmentItems.lastIndex
                ) {
                    // The value the installment row hands back is paired with this contract's
                    // summary, so the receiver knows which contract it came from.
                    onInstallmentClick?.invoke(
                        ContractSelection(
                            contract = it,
                            detail = contractInfo
                        )
                    )
                }
            }
        )
        // The items are replaced wholesale, so the whole nested list is redrawn.
        installmentAdapter.notifyDataSetChanged()
    }

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.textView_installment_contract_credit).setText(
                NumberFormatter.format(
                    contractInfo.credit.toString()
                )
        )
        contractInfo.imageId.takeIf { it.isNotEmpty() }?.let {
            imageLoader.load(
                it,
                imageView = itemView.findViewById<AppCompatImageView>(R.id.imageView_installment_contract_item_image)
            )
        }
        itemView.findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments).apply {
            adapter = installmentAdapter
        }
        itemView.findViewById<RecyclerView>(R.id.recyclerView_installment_contract_installments).apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        }
        // With no installments the adapter is left untouched, which for a fresh instance means
        // empty.
        if (visibleInstallments.isNotEmpty()) {
            setInstallmentItems(visibleInstallments)
        }
        // The toggle row is hidden when nothing was cut off, that is when the contract has no more
        // installments than the maximum.
        itemView.findViewById<LinearLayout>(R.id.linearLayout_installment_contract_more).visibility =
            if (visibleInstallments.size == contractInfo.installments.size)
                View.GONE
            else
                View.VISIBLE
        itemView.findViewById<TextView>(R.id.textView_installment_contract_detail).setOnClickListener { onContractClicked(it) }
        // itemView is passed along so the state methods can find the arrow and label views.
        itemView.findViewById<LinearLayout>(R.id.linearLayout_installment_contract_toggle)
            .setOnClickListener { onToggleClick(itemView, it) }
    }

    private fun onContractClicked(view: View) {
        onContractClick?.invoke(contractInfo)
    }

    // Collapses when all installments are already shown, otherwise expands to the full list.
    private fun onToggleClick(itemView: View, view: View) {
        // With 5 installments and a maximum of 3 the adapter holds 3, compareTo gives -1 and all 5
        // are shown; the next click gives 0 and the list returns to the first 3.
        when (installmentAdapter.getItems().size.compareTo(contractInfo.installments.size)) {
            0 -> showCollapsedState(itemView)
            1 -> showCollapsedState(itemView)
            -1 -> showExpandedState(itemView)
            else -> Unit
        }
    }

    override fun getLayoutRes(): Int = layoutRes

    /**
     * Each contract occupies exactly one row.
     */
    override fun getCount(): Int = itemCount
}
