/*
 * Lists onboarding warning items in item_cheque_onboarding_warning rows, matching items by index
 * and comparing contents with ==, with no binding beyond the base adapter.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingWarnings

import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelChequeGuideItem
import com.prisalin.common.base.BaseListAdapter

class AdapterCreditChequeOnboardingWarnings :
    BaseListAdapter<NavModelChequeGuideItem>(
        itemCallbackEquality = { old, new -> old.index == new.index },
        itemCallbackContent = { old, new -> old == new }
    ) {

    override fun getLayoutRes(position: Int): Int =
        R.layout.item_cheque_onboarding_warning
}
