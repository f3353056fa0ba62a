package plate

import com.prisalin.navigation.model.bill.TopUpConfirmParams
import qn.TopUpAmountHost

/** The top-up screen as the amount sheet's host, under its names: an amount picked, the sheet gone. */
interface PlateDetailsResult : TopUpAmountHost {
    fun onAmountSelected(topUpConfirmParams: TopUpConfirmParams)
    fun onAmountSheetDismissed()

    override fun onTopUpAmountConfirm(params: TopUpConfirmParams) = onAmountSelected(params)
    override fun onTopUpAmountCancel() = onAmountSheetDismissed()
}
