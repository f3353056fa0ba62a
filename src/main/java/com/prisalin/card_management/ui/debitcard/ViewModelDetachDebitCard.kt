/*
 * Runs the detach-debit-card use case and exposes its progress as loading and success state flows,
 * following the attach flow but without a separate already-attached state. detachDebitCard
 * collects the use case flow in viewModelScope, passing each Resource and a retry lambda to
 * checkForUnauthorized before handing it to postError.
 */
package com.prisalin.card_management.ui.debitcard

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.toPair
import usecases.DetachDebitCardUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelDetachDebitCard(
    val useCaseDetachDebitCard: DetachDebitCardUseCase
) : ViewModelBase() {

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _success = MutableStateFlow(false)
    val success = _success.asStateFlow()

    private fun notifySuccess() {
        _success.value = true
    }

    private fun setLoading(value: Boolean) {
        _loading.value = value
    }

    fun detachDebitCard(request: RequestAttachDebitCardDomain): Job = viewModelScope.launch {
        useCaseDetachDebitCard.execute(request).collect { resource ->
            checkForUnauthorized(
                resource.toPair(),
                { detachDebitCard(request) }
            )
            // Unlike the attach flow, every emission goes to postError, and no error code is split
            // off into its own state.
            postError(resource)

            setLoading(true)

            if (resource.status == Resource.Status.SUCCESS) {
                // Success needs both SUCCESS status and non-null data, so a SUCCESS with null data
                // leaves success false.
                resource.data?.let {
                    notifySuccess()
                }
            }

            if (resource.status == Resource.Status.ERROR && resource.error != null) {
                setLoading(false)
            }
        }
    }
}
