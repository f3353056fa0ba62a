package pl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.app.android.ui.credit.installment.optionalItems.BottomSheetInstalmentOptionalItemsArgs
import com.prisalin.app.android.ui.credit.installment.optionalItems.BottomSheetInstalmentOptionalItemsDirections
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit.installment.EnumInstallmentHeaderOptionalItem
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItem
import com.prisalin.navigation.model.credit.installment.NavModelFundProviderCreditId

/**
 * The instalment list's optional items sheet: the items the list's header offers (its layout hands them to the
 * sheet's list). A purchase details item opens the purchases of the credit its payload names; an item of an
 * unknown action does nothing.
 */
class CreditViewModel(args: BottomSheetInstalmentOptionalItemsArgs) : ViewModelBase() {
    val items: LiveData<List<NavModelInstallmentOptionalItem>> = MutableLiveData(args.args.optionalItems)

    fun onItemSelected(item: NavModelInstallmentOptionalItem) {
        when (EnumInstallmentHeaderOptionalItem.valuesOf(item.actionType)) {
            // the list's use case puts the base URL before each payload, whose last segment names the credit; the
            // purchases are asked by the credit id alone
            EnumInstallmentHeaderOptionalItem.SHOW_PURCHASE_DETAILS -> navigateDirections(
                BottomSheetInstalmentOptionalItemsDirections.toPurchaseList(
                    NavModelFundProviderCreditId(0, item.payload.substringAfterLast('/')), null
                )
            )
            EnumInstallmentHeaderOptionalItem.UNKNOWN -> Unit
        }
    }
}
