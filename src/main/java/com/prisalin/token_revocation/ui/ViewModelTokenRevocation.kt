/*
 * Loads a device's client list and revokes single devices, turning each use case's Resource stream
 * into state flows for the list, loading and error text, and shared flows for per-row revoke
 * outcomes. getClients and revokeDevice each launch a coroutine in viewModelScope that collects
 * the use case flow and updates state on every emission. Both hand checkForUnauthorized a callback
 * that calls the same method again with the same argument. A successful revoke changes the list
 * held in clients in place instead of assigning a new value.
 */
package com.prisalin.token_revocation.ui

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import yw.GetClientsUseCase
import yw.RevokeUseCase

/**
 * Each private mutable flow is exposed read-only, so only this class writes state.
 */
class ViewModelTokenRevocation(
    private val useCaseGetClients: GetClientsUseCase,
    private val useCaseRevoke: RevokeUseCase,
) :
    ViewModelBase() {

    /**
     * Null until the first successful load; each later successful load replaces it.
     */
    private val clientsState = MutableStateFlow<ResponseGetClientsDomain?>(null)
    val clients = clientsState.asStateFlow()

    /**
     * Revoke outcomes name a row by position, so they go only to collectors present when they
     * happen; a collector that starts again gets the current list from clients instead.
     */
    private val revokeState = MutableSharedFlow<ResponseRevokeDomain?>(extraBufferCapacity = Channel.UNLIMITED)
    val revokeStateFlow = revokeState.asSharedFlow()

    /**
     * Carries per-row busy or failed flags; like revokeState, nothing is replayed, so values
     * emitted while nobody collects are lost.
     */
    private val revokeResultState = MutableSharedFlow<ResponseRevokeDomain?>(extraBufferCapacity = Channel.UNLIMITED)
    val revokeResult = revokeResultState.asSharedFlow()

    private val errorMessageState = MutableStateFlow<String?>(null)
    val errorMessage = errorMessageState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()

    private fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    private fun setErrorMessage(value: String?) {
        errorMessageState.value = value
    }

    private fun setClients(value: ResponseGetClientsDomain?) {
        clientsState.value = value
    }

    private fun setRevokeResult(value: ResponseRevokeDomain?) {
        // With no replay and an unlimited buffer, tryEmit never suspends or fails; with no
        // collector the value is dropped.
        revokeResultState.tryEmit(value)
    }

    private fun setRevokeState(value: ResponseRevokeDomain?) {
        revokeState.tryEmit(value)
    }

    /**
     * Clears any old error first, then for each emission sets loading and, on SUCCESS with data or
     * ERROR with an error, publishes the list or the message; e.g. LOADING then SUCCESS leaves
     * loading true, then false.
     */
    fun getClients(currentDeviceId: String): Job = viewModelScope.launch {
        setErrorMessage(null)
        val flow = useCaseGetClients(currentDeviceId)
        flow.collect {
            // The retry callback starts a new getClients job with the same id rather than resuming
            // this one.
            checkForUnauthorized(it.toPair()) { getClients(currentDeviceId) }
            postError(it)

            // Set on every emission and cleared only in the branches below, so a SUCCESS with null
            // data or an ERROR with null error leaves loading true.
            setLoading(true)

            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { data ->
                    setLoading(false)
                    setClients(data)
                }
            }

            if (it.status == Resource.Status.ERROR)
                it.error?.let { error ->
                    setLoading(false)
                    setErrorMessage(error.message)
                }
        }
    }

    /**
     * Reports each emission to revokeResult by the request's row position, and reports false only
     * on ERROR with an error.
     */
    fun revokeDevice(request: RequestRevokeDomain): Job = viewModelScope.launch {
        val flow = useCaseRevoke(request)
        flow.collect {
            // The retry callback first marks the row busy again, then starts a new revokeDevice
            // job with the same request.
            checkForUnauthorized(it.toPair()) {
                setRevokeResult(ResponseRevokeDomain(true, request.position))
                revokeDevice(request)
            }

            postError(it)
            // Both branches emit the same busy flag, so every emission, SUCCESS included, marks
            // the row busy before the checks below.
            if (it.status == Resource.Status.LOADING) {
                setRevokeResult(ResponseRevokeDomain(true, request.position))
            } else {
                setRevokeResult(ResponseRevokeDomain(true, request.position))
            }

            // Only SUCCESS with non-null data emits to revokeState, after the revoked device
            // leaves the held client list.
            if (it.status == Resource.Status.SUCCESS) {
                // Matching is by deviceId, so every entry for that device is removed; clients
                // emits nothing, since its value is not reassigned.
                it.data?.let { data ->
                    clientsState.value?.clienst?.removeAll { client -> client.device?.deviceId == request.deviceId }
                    setRevokeState(data)
                }
            }

            if (it.status == Resource.Status.ERROR)
                // A SUCCESS without data sends nothing to revokeState and leaves the row marked
                // busy.
                it.error?.let { _ ->
                    // The held client stops loading too, for a list shown again after a stop.
                    clientsState.value?.clienst?.find { client -> client.device?.deviceId == request.deviceId }?.loading = false
                    setRevokeResult(ResponseRevokeDomain(false, request.position))
                }
        }
    }
}
