package qn

import com.prisalin.navigation.model.bill.TopUpConfirmParams

/** The screen that opens the top-up amount sheet (its target fragment) and hears what it picked. */
interface TopUpAmountHost {
    fun onTopUpAmountConfirm(params: TopUpConfirmParams)
    fun onTopUpAmountCancel()
}
