/*
 * Loads cancel reasons as soon as the view model is created, then sends a cancel-activation
 * request. The request is built from the selected reason, optional typed text and two ids set by
 * the caller. Each use case returns a flow, and its resources are pushed into LiveData for the
 * view. For unauthorized resources, checkForUnauthorized gets a lambda that reruns the same call.
 * The ids must be set before submitCancelActivation, or nothing is sent.
 */
package com.prisalin.app.android.ui.credit.steps.bottomsheetCancelActivation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CancelReasonsDomain
import com.prisalin.mini_domain.model.credit.RequestCreditCancelActivationDomain
import com.prisalin.mini_domain.model.credit.ResponseCreditCancelReasonsDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import usecase.GetCreditCancelReasonsUseCase
import usecase.PostCreditCancelActivationUseCase

class ViewModelCreditCancelActivation(
    private val useCaseGetCreditCancelReasons: GetCreditCancelReasonsUseCase,
    private val useCasePostCancelActivation: PostCreditCancelActivationUseCase
): ViewModelBase() {
    private val cancelReasonsResource = MutableLiveData<Resource<ResponseCreditCancelReasonsDomain>>()
    fun getCancelReasons(): LiveData<Resource<ResponseCreditCancelReasonsDomain>> = cancelReasonsResource

    private val _cancelActivationResult = MutableLiveData<Resource<Any>>()
    fun getCancelActivationResult(): LiveData<Resource<Any>> = _cancelActivationResult

    private val _cancelReasonsDomain = MutableLiveData<CancelReasonsDomain>()
    /**
     * Returned mutable so the caller can write the selected reason that submitCancelActivation
     * reads.
     */
    fun getCancelReasonsDomain(): MutableLiveData<CancelReasonsDomain> = _cancelReasonsDomain

    private val _inputText = MutableLiveData<String>()
    /**
     * Writable by the caller; its value is sent only when the selected reason has inputEnabled.
     */
    fun getInputText(): MutableLiveData<String> = _inputText

    private var creditNumber: String? = null
    private var cancelReasonId: Int? = null

    private fun fetchCancelReasons(): Job = viewModelScope.launch {
        useCaseGetCreditCancelReasons.invoke(Unit).collect { resource ->
            postError(resource)
            // The retry lambda launches a new job instead of resuming this collection.
            checkForUnauthorized(resource.toPair()) { fetchCancelReasons() }

            cancelReasonsResource.value = resource
        }
    }

    private fun postCancelActivation(requestCreditCancelActivationDomain: RequestCreditCancelActivationDomain): Job =
        viewModelScope.launch {
            useCasePostCancelActivation.invoke(requestCreditCancelActivationDomain).collect { resource ->
                _cancelActivationResult.value = resource

                checkForUnauthorized(resource.toPair()) { postCancelActivation(requestCreditCancelActivationDomain) }

                postError(resource)

                // leave the error visible for a moment before closing
                if (resource.status == Resource.Status.ERROR) {
                    // Collection is sequential, so any later emission waits behind this delay.
                    delay(3000)
                    navigateBack()
                }
            }
        }

    fun submitCancelActivation() {
        // Each of the three null checks returns from submitCancelActivation itself, so a missing
        // reason, credit number or reason id sends nothing and reports nothing.
        val cancelReasonDomain = _cancelReasonsDomain.value ?: return
        postCancelActivation(
            RequestCreditCancelActivationDomain(
                creditId = creditNumber ?: return,
                fundProviderCode = cancelReasonId ?: return,
                cancelReasonType = cancelReasonDomain.cancelReasonType,
                cancelReason = if(cancelReasonDomain.inputEnabled) _inputText.value else "",
            )
        )
    }

    fun setCreditId(creditNumber: String?) {
        this.creditNumber = creditNumber
    }

    fun setFundProviderCode(cancelReasonId: Int?) {
        this.cancelReasonId = cancelReasonId
    }

    /**
     * Loading starts before any observer attaches; LiveData hands the latest value to late
     * observers.
     */
    init {
        fetchCancelReasons()
    }
}
