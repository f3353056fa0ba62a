/*
 * Loads the bank account verification status for the id and code from the navigation arguments,
 * and can ask for the account to be verified again. Each use case result goes to postError and
 * then to checkForUnauthorized, which is given a block that repeats the same call. The result is
 * then stored in one of two state flows. pageLoading, isLoading and buttonEnable are derived from
 * those flows, and a successful verify call with data triggers a fresh status load.
 */
package com.prisalin.app.android.ui.credit.bankAccountVerification

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.bankAccountVerification.BankAccountVerificationState
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerificationArgs
import qv.CreditDocsUseCase
import qv.CreditOnboardingUseCase

class ViewModelBankAccountVerification(
    private val args: FragmentBankAccountVerificationArgs,
    private val useCaseGetBankAccountVerificationState: CreditDocsUseCase,
    private val useCaseVerifyBankAccount: CreditOnboardingUseCase,
) :
    ViewModelBase() {
    private val mutableVerificationState =
        MutableStateFlow<Resource<ResponseBankAccountVerificationStateDomain>?>(null)
    val verificationState: StateFlow<Resource<ResponseBankAccountVerificationStateDomain>?> =
        mutableVerificationState
    private val mutableVerifyState = MutableStateFlow<Resource<Unit>?>(null)
    private val verifyState: StateFlow<Resource<Unit>?> = mutableVerifyState
    /**
     * A replay of 1 hands the most recent event to a collector that subscribes later.
     */
    private val events = MutableSharedFlow<Event<Int>>(1)
    val eventsFlow = events

    /**
     * The page shows as loading while the status is loading, or while a verify call is loading and
     * the last status is PENDING; a loading verify with status FAILED gives false.
     */
    val pageLoading: Flow<Boolean> = verificationState.combine(verifyState) { verification, verify ->
        verification?.isLoading() == true || (verify?.isLoading() == true && verification?.data?.status == BankAccountVerificationState.PENDING)
    }
    val isLoading: Flow<Boolean> = verifyState
        .map { it?.isLoading() == true }
    /**
     * True while a verify call is loading or when the loaded status is retryable; with both flows
     * still null it is false.
     */
    val buttonEnable: Flow<Boolean> = verificationState.combine(verifyState) { verification, verify ->
        verify?.isLoading() == true || verification?.data?.retryable == true
    }

    init {
        getBankAccountVerificationState()
    }

    /**
     * Runs in init, so loading starts as soon as the view model is built; it can also be reloaded
     * on demand.
     */
    private fun getBankAccountVerificationState(): Job = viewModelScope.launch {
        useCaseGetBankAccountVerificationState(args.id to args.code).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) {
                getBankAccountVerificationState()
            }
            mutableVerificationState.value = it
            // The event is emitted only when the result succeeded and the account's own status is
            // SUCCESS.
            if (it.status == Resource.Status.SUCCESS && it.data?.status == BankAccountVerificationState.SUCCESS)
                events.tryEmit(Event(10000))
        }
    }

    private fun verifyBankAccount(): Job = viewModelScope.launch {
        // The request is built with the code first, then the id.
        useCaseVerifyBankAccount(RequestVerifyBankAccountDomain(args.code, args.id)).collect {
            postError(it)
            checkForUnauthorized(it.toPair()) {
                verifyBankAccount()
            }
            mutableVerifyState.value = it
            // Only a successful result that carries data triggers a status reload.
            if (it.status == Resource.Status.SUCCESS)
                if (it.data != null) {
                    getBankAccountVerificationState()
                }
        }
    }

    /**
     * Verifies again only when the status is both retryable and FAILED; any other case, including
     * no loaded data, navigates back.
     */
    fun retryIfFailed() {
        val data = verificationState.value?.data
        if (data?.retryable == true && data.status == BankAccountVerificationState.FAILED) verifyBankAccount()
        else navigateBack()
    }

    fun reloadBankAccountVerificationState() = getBankAccountVerificationState()

    fun retry() = navigateBack()
}
