/*
 * Sends a terms-acceptance request through UseCaseTacAccept and turns its Resource stream into a
 * loading flag and a navigation step. acceptTac launches in viewModelScope, so the collection ends
 * when the view model is cleared. Each emission goes through unauthorized handling and error
 * posting before the loading flag is updated.
 */
package com.prisalin.splash.ui.tacaccept

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tac.RequestTacAcceptDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.DeviceDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.UseCaseTacAccept

class ViewModelTacAccept(
    private val useCaseTacAccept: UseCaseTacAccept
) : ViewModelBase() {

    /**
     * Starts false, which lets the fragment enable the button before any request.
     */
    private val acceptedState = MutableStateFlow(false)
    val accepted = acceptedState.asStateFlow()

    private fun navigateToNext() {
        val direction =
            FragmentTacAcceptDirections.actionFragmentTacAcceptToNext()
        navigateDirections(
            direction
        )
    }

    private fun setLoadingState(loading: Boolean) {
        acceptedState.value = loading
    }

    /**
     * Returns the launched Job; every call, including the retry from the unauthorized handler,
     * starts a separate collection.
     */
    fun acceptTac(device: DeviceDomain): Job = viewModelScope.launch {
        useCaseTacAccept(
            RequestTacAcceptDomain(
                appVersion = "2.5.11",
                device = device,
            )
        ).collect {
            // The lambda repeats the same request with the same device.
            checkForUnauthorized(it.toPair()) {
                acceptTac(device)
            }
            postError(it)
            // Every emission shows the loading state; only an error clears it.
            setLoadingState(true)
            if (it.status == Resource.Status.SUCCESS) {
                val data = it.data
                // A SUCCESS with null data neither navigates nor clears loading, so the button
                // stays disabled.
                if (data != null) {
                    navigateToNext()
                }
            }
            // An ERROR without an error object also leaves loading set to true.
            if (it.status == Resource.Status.ERROR && it.error != null) {
                setLoadingState(false)
            }
        }
    }
}
