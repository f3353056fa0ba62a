/*
 * Binds each row of the cheque guide's data table through BaseListAdapter. Rows are matched by
 * name and rebound when their value or label changes. A tap hands the row's value to the copy
 * listener, but only for a copyable row.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemTable

import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableItem

/** The cheque guide's data table: a label and its value a row; a copyable row's value is copied when tapped. */
class AdapterCreditChequeOnboardingTable : BaseListAdapter<NavModelChequeGuideDataTableItem>(
    itemCallbackEquality = { old, new -> old.name == new.name },
    itemCallbackContent = { old, new -> old.value == new.value && old.label == new.label }
) {
    private var copyListener: ((String) -> Unit)? = null

    override fun getLayoutRes(position: Int): Int = R.layout.item_cheque_onboarding_table

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The listener is read when the tap happens, so one set after binding still applies; with
        // no listener set, or on a row that isn't copyable, the tap does nothing.
        holder.itemView.setOnClickListener { if (item.copyable) copyListener?.invoke(item.value) }
    }

    fun setCopyListener(listener: ((String) -> Unit)?) {
        copyListener = listener
    }
}
