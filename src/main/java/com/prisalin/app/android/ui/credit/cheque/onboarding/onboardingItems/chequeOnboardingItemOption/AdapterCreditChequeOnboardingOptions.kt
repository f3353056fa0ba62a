/*
 * Shows checkbox options in item_cheque_onboarding_option rows and reports a checkbox change to
 * one optional listener, passing only the row's position. The listener is read on each change, so
 * setCheckedListener can replace it, or clear it with null, at any time.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemOption

import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableOptions
import com.prisalin.common.base.BaseListAdapter

class AdapterCreditChequeOnboardingOptions : BaseListAdapter<NavModelChequeGuideDataTableOptions>(
    itemCallbackEquality = { old, new -> old.isChecked == new.isChecked && old.description == new.description },
    itemCallbackContent = { _, _ -> false }
) {

    private var checkedListener: ((position: Int) -> Unit)? = null
    override fun getLayoutRes(position: Int): Int =
        R.layout.item_cheque_onboarding_option

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is captured when the row binds, and the safe call skips any row without the
        // checkbox.
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.check_box_select_option)?.setOnCheckedChangeListener { buttonView, isChecked ->
            dispatchChecked(position, buttonView, isChecked)
        }
    }

    private fun dispatchChecked(
        position: Int,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        checkedListener?.invoke(position)
    }

    fun setCheckedListener(listener: ((position: Int) -> Unit)?) {
        checkedListener = listener
    }
}
