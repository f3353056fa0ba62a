/*
 * Creates a voucher from the sledge preview parameters and exposes the result and its status as
 * LiveData for the preview screen. submitVoucher runs the use case on the IO dispatcher and
 * attaches the returned LiveData to a mediator on the main dispatcher. Each emission updates the
 * result, the status and the error handling. The tracking methods send analytics events when the
 * fragment reports an SDK outcome. Terms of service navigation uses the URL and title from the
 * same parameters.
 */
package com.prisalin.namakabroud.ui.sledge.previewTicket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.prisalin.app.android.analytics.AnalyticsTracker

import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDetailDomain
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.namakAbroud.sledge.SledgePreview

import app.base.dispatchers.DispatcherProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.prisalin.namakabroud.ui.sledge.previewTicket.FragmentSledgePreviewDirections

import usecase.UseCaseCreateVoucher

class ViewModelSledgePreview(
    private val dispatchers: DispatcherProvider,
    private val useCaseCreateVoucher: UseCaseCreateVoucher,
    private val params: SledgePreview,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val metrix: AnalyticsTracker
) : ViewModelBase() {

    /**
     * The mediator has at most one voucher source attached, because each new request detaches the
     * previous source before attaching its own.
     */
    private val _voucherResult = MediatorLiveData<Resource<ResponseCreateVoucherDomain>>()
    val voucherResult: LiveData<Resource<ResponseCreateVoucherDomain>> = _voucherResult

    /**
     * Starts as an empty LiveData, so the first removeSource call has a non-null source that was
     * never attached, which the mediator ignores.
     */
    private var voucherSource: LiveData<Resource<ResponseCreateVoucherDomain>> = MutableLiveData()

    /**
     * Set to LOADING when a request starts, then it copies the status of each emitted voucher
     * resource.
     */
    private val statusLiveData = MutableLiveData<Resource.Status>()
    val status: LiveData<Resource.Status> get() = statusLiveData

    fun trackSuccess() {
        firebase.sendEvent("Sccssful_NmkAbrd_SL")
        firebase.sendEvent("Successful_TXN")
        insider.sendEvent("Successful_TXN")
        metrix.sendEvent("qsity")
    }

    fun trackFailure(){
        firebase.sendEvent("UnSccssful_NmkAbrd_SL")
        insider.sendEvent("UnSccssful_NmkAbrd_SL")
        firebase.sendEvent("Unsuccessful_TXN")
        insider.sendEvent("Unsuccessful_TXN")
    }

    fun trackCancel(){
        firebase.sendEvent("UnSccssful_NmkAbrd_SL_Cancel")
        insider.sendEvent("UnSccssful_NmkAbrd_SL_Cancel")
        firebase.sendEvent("Unsuccessful_TXN_Cancel")
        insider.sendEvent("Unsuccessful_TXN_Cancel")
    }

    fun getParams(): SledgePreview {
        return params
    }

    fun submitVoucher() {
        createVoucher()
    }

    fun openTermsOfService() {
        navigate(FragmentSledgePreviewDirections.actionToWebView(params.tacUrl, params.tacTitle))
    }

    private fun createVoucher() {
        // The body runs on the main dispatcher, so the direct .value writes and the mediator
        // changes happen on the main thread, as LiveData requires.
        viewModelScope.launch(dispatchers.main()) {
            firebase.sendEvent("NmkAbrd_SLpg_Cnfrmn_Taid_btn_Prsd")
            statusLiveData.value = Resource.Status.LOADING
            // detach the previous request before the new one is observed
            _voucherResult.removeSource(voucherSource)
            // Only the use case call runs on IO. After withContext returns, voucherSource holds
            // the new LiveData, and it is attached back on main.
            withContext(dispatchers.io()) {
                voucherSource = with(getParams()) {
                    useCaseCreateVoucher(
                        RequestCreateVoucherDomain(cellNumber = phoneNumber,
                            details = selectedTickets.map {
                                // One detail per selected ticket, in list order: two selected
                                // tickets give two details, each with its own count and uid.
                                RequestCreateVoucherDetailDomain(it.ticketCount, it.uid)
                            },
                            firstName = name,
                            lastName = lastName,
                        ))
                }
            }
            // The mediator forwards emissions from this source only while voucherResult has an
            // active observer.
            _voucherResult.addSource(voucherSource) { res ->
                onVoucherResult(res)
            }
        }
    }

    private fun onVoucherResult(resourceVoucher: Resource<ResponseCreateVoucherDomain>) {
        // createVoucher is passed as the callback, so any repeat request it triggers first
        // detaches the current source and then attaches a fresh one.
        checkForUnauthorized(resourceVoucher.toPair()) { createVoucher() }
        // The resource is published whatever the unauthorized check did, so the fragment sees
        // every emission.
        _voucherResult.value = resourceVoucher
        statusLiveData.value = resourceVoucher.status
        postError(resourceVoucher)
    }
}
