/*
 * Loads installment purchase details for a credit as soon as the view model is built, publishing
 * each result the use case emits through a state flow. The request is chosen from the screen
 * arguments and its flow is collected in the view model scope. A successful result holding a
 * single contract skips the list and opens that contract's details at once. Taps on list items
 * take the same navigation path but keep the list on the back stack.
 */
package com.prisalin.app.android.ui.credit.installment.purchaseList

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.RequestCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain
import com.prisalin.mini_domain.model.credit.installment.purchaseDetails.ResponseCreditInstallmentPurchaseDetailsDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.credit.installment.purchaceDetails.NavModelCreditInstallmentPurchaseDetailsContractDetails
import com.prisalin.app.android.ui.credit.installment.purchaseList.FragmentCreditInstallmentPurchaseListArgs
import com.prisalin.app.android.ui.credit.installment.purchaseList.FragmentCreditInstallmentPurchaseListDirections
import installment.toNavModelContractDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.UseCaseCreditInstallmentGetPurchaseDetails

class ViewModelCreditInstallmentPurchaseList(
    private val args: FragmentCreditInstallmentPurchaseListArgs,
    private val useCaseCreditInstallmentGetPurchaseDetails: UseCaseCreditInstallmentGetPurchaseDetails
):ViewModelBase() {

    /**
     * Starts as null, meaning nothing has arrived yet; afterwards it holds the latest resource the
     * use case emitted, whatever its status.
     */
    private val _detailsState=MutableStateFlow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>?>(null)
    val details:StateFlow<Resource<ResponseCreditInstallmentPurchaseDetailsDomain>?> = _detailsState

    init {
        getPurchaseDetails()
    }

    private fun getPurchaseDetails(): Job = viewModelScope.launch {
        // All-purchases mode queries by credit id; otherwise only the one contract named by its
        // tracking code is requested.
        val req= if (args.isAllPurchases()) RequestCreditInstallmentPurchaseDetailsDomain.AllPurchaseDetails(
            args.getCredit().creditId)
        else RequestCreditInstallmentPurchaseDetailsDomain.SinglePurchaseDetails(
            args.getContract().contractTrackingCode)

        useCaseCreditInstallmentGetPurchaseDetails.execute(param = req).collect {
            // The callback given here restarts the whole load, launching a new collection with a
            // freshly built request.
            it.toPair().checkForUnauthorized {
                getPurchaseDetails()
            }
            it.postError()
            _detailsState.value=it
            when(it.status){
                Resource.Status.SUCCESS ->it.data?.let {
                    // With exactly one contract there is nothing to pick, so its details open at
                    // once; with zero, two or more contracts the list stays.
                    if (it.contractDetails.size==1)
                        it.contractDetails.firstOrNull()?.let { contractDetails->
                            navigateToDetails(
                            contractDetails.toNavModelContractDetails(),true)
                        }

                }
                else -> {}
            }
        }
    }

    private fun navigateToDetails(
        contractDetails: NavModelCreditInstallmentPurchaseDetailsContractDetails,
        showPopUp:Boolean
    ){
        // Popping up to the list fragment inclusively removes it from the back stack, so going
        // back from an auto-opened details screen skips a one-item list; item taps pass false and
        // keep it.
        navigateDirections(
            FragmentCreditInstallmentPurchaseListDirections.toDetails(args.getCredit(),contractDetails),
            if (showPopUp) NavOptions.Builder()
                .setPopUpTo(R.id.fragment_new_installment_list, true).build()
            else null
        )
    }

    fun onPurchaseItemClick(item: ResponseCreditInstallmentPurchaseDetailsContractDetailsDomain){
        navigateToDetails(item.toNavModelContractDetails(), false)
    }

}
