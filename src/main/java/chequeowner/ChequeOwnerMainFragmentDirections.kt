/*
 * Builds the NavDirections the cheque owner's screen navigates with. Two go through the private
 * action helper, which pairs an id with a bundle, and the error one goes through the credit
 * graph's toCustomError. Each bundle holds one argument, under "detail" or "province".
 */
package chequeowner

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.CreditNavigationDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelChequeOwnerProvince
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditCustomError

/**
 * Where the cheque owner's screen leads: the owner's result once saved, the credit graph's error dialog
 * (to_custom_error), the province and city sheet (bottom_sheet_cheque_owner_province).
 */
object ChequeOwnerMainFragmentDirections {
    /**
     * Every call returns the same id and the same bundle instance, so the bundle built here is
     * what the destination reads.
     */
    private fun action(id: Int, args: Bundle): NavDirections = object : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    fun actionGlobalBnplChequeOwnerResultFragment(detail: NavModelCreditChequeDetail) =
        action(R.id.action_global_bnpl_cheque_owner_result_fragment, bundleOf("detail" to detail))

    fun actionGlobalBnplCreditCustomErrorFragment(customError: NavModelCreditCustomError) =
        CreditNavigationDirections.toCustomError(customError)

    /**
     * A null province is still stored under "province", as a null value.
     */
    fun actionChequeOwnerMainFragmentToBnplProvinceChooseFragment(province: NavModelChequeOwnerProvince?) =
        action(R.id.bottom_sheet_cheque_owner_province, bundleOf("province" to province))
}
