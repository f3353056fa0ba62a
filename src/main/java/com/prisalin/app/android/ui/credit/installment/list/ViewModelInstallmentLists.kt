/*
 * Loads the installment contract summary for one credit as soon as it is created and exposes each
 * collected Resource through state. The fund provider code and credit id from the navigation
 * arguments identify the credit, both for the request and for every outgoing navigation. Click
 * handlers read the latest summary from state to build navigation directions. Contract and
 * first-contract navigation therefore do nothing until a Resource carrying data has arrived, while
 * tracking navigation needs only the tracking code.
 */
package com.prisalin.app.android.ui.credit.installment.list

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.installment.RequestInstallmentContractsInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractGroupDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractSummeryDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentGroupsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentInstallmentsDomain
import com.prisalin.navigation.model.credit.installment.NavModelFundProviderCreditId
import creditusecase.UseCaseCreditGetContractSummery
import installmentlist.InstallmentListArgs
import installmentlist.InstallmentListDirections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mapper.toBodyMessage
import mapper.toContracts
import mapper.toHeader
import mapper.toHeaderMessage

class ViewModelInstallmentLists(
    private val args: InstallmentListArgs,
    private val useCaseCreditGetContractSummery: UseCaseCreditGetContractSummery
) : ViewModelBase() {
    /**
     * Null until the use case's first emission; afterwards holds whatever Resource was collected
     * last, whether or not it carries data.
     */
    private val _state =
        MutableStateFlow<Resource<ResponseInstallmentContractSummeryDomain>?>(null)
    val state: StateFlow<Resource<ResponseInstallmentContractSummeryDomain>?> = _state

    init {
        loadContractSummary()
    }

    private fun loadContractSummary() = viewModelScope.launch {
        // The fund provider code is sent as a string, while the navigation models below pass it on
        // unchanged.
        useCaseCreditGetContractSummery.execute(
            RequestInstallmentContractsInstallmentsDomain(
                args.navModel.navFunProviderCode.toString(),
                args.navModel.navCreditId
            )
        ).collect {
            // Each emission first goes to checkForUnauthorized with a retry lambda that launches a
            // new load from scratch, then to postError, and only then replaces the state value.
            checkForUnauthorized(it.toPair()) { loadContractSummary() }
            postError(it)
            _state.value = it
        }
    }

    /* Actions */
    fun onFirstContractClick() {
        openFirstContract()
    }

    fun onContractClick(
        item: ResponseInstallmentContractsDomain,
        contract: ResponseInstallmentContractGroupDomain
    ) {
        openContractDetails(item, contract)
    }

    fun onContractLongClick(
        item: ResponseInstallmentContractsDomain,
        contract: ResponseInstallmentContractGroupDomain
    ) {
        // Long click has no action
    }

    fun onInstallmentGroupClick(item: ResponseInstallmentInstallmentGroupsDomain) {
        openTracking(item.contractTrackingCode)
    }

    fun onInstallmentClick(item: ResponseInstallmentInstallmentsDomain) {
        openTracking(item.contractTrackingCode)
    }

    fun onInstallmentLongClick(item: ResponseInstallmentInstallmentsDomain) {
        // Long click has no action
    }

    /* Navigation helpers */
    private fun openTracking(trackingCode: String){
        args.navModel.let {
            // A new NavModelFundProviderCreditId is built from the same two values the screen was
            // opened with, so the tracking screen stays tied to this credit.
            navigateDirectionsDefaults(
                InstallmentListDirections.tracking(
                    trackingCode = trackingCode,
                    navModel = NavModelFundProviderCreditId(
                        navFunProviderCode = it.navFunProviderCode,
                        navCreditId = it.navCreditId
                    )
                )
            )
        }
    }

    private fun openContractDetails(
        item: ResponseInstallmentContractsDomain,
        contract: ResponseInstallmentContractGroupDomain
    ) {
        // Returns without navigating when no summary data has been collected yet; the summary
        // supplies the header and the optional messages, while the contracts come from the clicked
        // item.
        val summary = state.value?.data ?: return
        navigateDirectionsDefaults(
            InstallmentListDirections.contractDetails(
                contracts = item.toContracts(),
                bodyMessage = summary.bodyMessage?.toBodyMessage(),
                headerMessage = summary.headerMessage?.toHeaderMessage(),
                header = summary.header.toHeader(),
                navModel = NavModelFundProviderCreditId(
                    navFunProviderCode = args.navModel.navFunProviderCode,
                    navCreditId = args.navModel.navCreditId
                )
            )
        )
    }

    private fun openFirstContract() {
        val summary = state.value?.data ?: return
        // Picks the first group that has any contracts, then that group's first contract: with
        // groups A (empty) and B (c1, c2), the screen opens c1 from B.
        val group = summary.contractsGroup.firstOrNull { it.contracts.isNotEmpty() } ?: return
        val firstContract = group.contracts.firstOrNull() ?: return

        navigateDirectionsDefaults(
            InstallmentListDirections.firstContract(
                navModel = NavModelFundProviderCreditId(
                    navFunProviderCode = args.navModel.navFunProviderCode,
                    navCreditId = args.navModel.navCreditId
                ),
                contract = firstContract.toContracts(),
                header = summary.header.toHeader()
            )
        )
    }

}
