/*
 * Lists onboarding example items in item_cheque_onboarding_example rows, matching items by index
 * and comparing contents with ==. After the base bind, each row restyles two of its text views.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemExamples

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelChequeGuideItem
import com.prisalin.common.base.BaseListAdapter
import rr.applyBorder
import rr.applyTextColor

class AdapterCreditChequeOnboardingExamples :
    BaseListAdapter<NavModelChequeGuideItem>(
        itemCallbackEquality = { old, new -> old.index == new.index },
        itemCallbackContent = { old, new -> old == new }
    ) {
    override fun getLayoutRes(position: Int): Int =
        R.layout.item_cheque_onboarding_example

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Styling runs on every bind, so a recycled row gets the border and text color again, and
        // each view is looked up again with findViewById rather than kept from an earlier bind.
        holder.itemView.findViewById<TextView>(R.id.textViewItemChequeOnboarding).applyBorder(
            R.color.blue_100,
            R.color.blue_300,
            1,
            8
        )

        holder.itemView.findViewById<TextView>(R.id.textViewChequeExample).applyTextColor(
            colorRes = R.color.green_500,
            cornerRadius = 8
        )
    }
}
