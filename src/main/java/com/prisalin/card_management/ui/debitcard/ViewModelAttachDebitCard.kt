/*
 * Runs the attach-debit-card use case for a request and maps each emitted Resource onto three
 * state flows the UI observes: loading, success and alreadyAttached. attachDebitCard collects the
 * use case flow in viewModelScope, handing each Resource and a retry lambda to
 * checkForUnauthorized before routing errors and updating loading and success.
 */
package com.prisalin.card_management.ui.debitcard

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.toPair
import usecases.AttachDebitCardUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelAttachDebitCard(
    val useCaseAttachDebitCard: AttachDebitCardUseCase
) : ViewModelBase() {

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _success = MutableStateFlow(false)
    val success = _success.asStateFlow()

    private val _alreadyAttached = MutableStateFlow(false)
    val alreadyAttached = _alreadyAttached.asStateFlow()

    private fun notifySuccess() {
        _success.value = true
    }

    private fun setLoading(value: Boolean) {
        _loading.value = value
    }

    /**
     * Returns the launched Job so a caller can cancel or join it; the retry lambda calls
     * attachDebitCard again with the same request, which starts a new collection.
     */
    fun attachDebitCard(request: RequestAttachDebitCardDomain): Job = viewModelScope.launch {
        useCaseAttachDebitCard.execute(request).collect { resource ->
            checkForUnauthorized(
                resource.toPair(),
                { attachDebitCard(request) }
            )

            // Error code 4053 goes to its own state instead of the error handler
            if (resource.status == Resource.Status.ERROR && resource.error?.code == 4053) {
                _alreadyAttached.value = true
            } else {
                postError(resource)
            }

            // Runs for every emission, whatever its status; only an ERROR with a non-null error
            // clears it again below.
            setLoading(true)

            if (resource.status == Resource.Status.SUCCESS) {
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
