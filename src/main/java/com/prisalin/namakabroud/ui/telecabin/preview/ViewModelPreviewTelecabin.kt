/*
 * Backs the telecabin preview screen: it logs analytics events, opens the terms page and, on
 * submit, turns the preview into a voucher request. The use case is called on the IO dispatcher,
 * and the LiveData it returns is attached to a MediatorLiveData that feeds `voucher`, `loading`
 * and `ticket`. `voucherSource` is shared state between submits: each submit detaches the previous
 * source before a new one replaces it.
 */
package com.prisalin.namakabroud.ui.telecabin.preview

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
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabinPreview

import com.prisalin.namakabroud.ui.telecabin.preview.FragmentPreviewTelecabinDirections

import app.base.dispatchers.DispatcherProvider

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import usecase.UseCaseCreateVoucher

class ViewModelPreviewTelecabin(
    val dispatchers: DispatcherProvider,
    private val useCaseCreateVoucher: UseCaseCreateVoucher,
    private val tacUrl: String,
    private val tacTitle: String,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Holds the LiveData from the latest use-case call. It starts as an empty MutableLiveData so
     * the first `removeSource` has something to remove.
     */
    private var voucherSource: LiveData<Resource<ResponseCreateVoucherDomain>> = MutableLiveData()
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableVoucher = MediatorLiveData<ResponseCreateVoucherDomain?>()
    val voucher: LiveData<ResponseCreateVoucherDomain?> = mutableVoucher

    private val mutableTicket = MutableLiveData<String?>()
    val ticket: LiveData<String?> = mutableTicket

    /**
     * Each outcome sends two events: a telecabin-specific one and a generic transaction one.
     */
    fun logCancelEvent() {
        firebase.sendEvent("UnSccssful_NmkAbrd_TC_Cancel")
        firebase.sendEvent("Unsuccessful_TXN_Cancel")
    }

    fun openTac() {
        navigate(FragmentPreviewTelecabinDirections.actionToWebView(tacUrl, tacTitle))
    }



    fun submitClicked(preview: NavModelNamakAbroudTelecabinPreview) {
        viewModelScope.launch {
            // Detaching the old source first means repeated submits or retries leave only one
            // source feeding `mutableVoucher`.
            mutableVoucher.removeSource(voucherSource)
            firebase.sendEvent("NmkAbrd_TCpg_Cnfrmn_Taid_btn_Prsd")
            mutableLoading.value = true
            // Only the request building and the use-case call run on the IO dispatcher.
            // `addSource` and every `.value` write happen after `withContext` returns, back on the
            // viewModelScope dispatcher.
            withContext(dispatchers.io()) {
                val requestCreateVoucherDomain = RequestCreateVoucherDomain(
                    preview.phoneNumber,
                    listOf(
                        RequestCreateVoucherDetailDomain(
                            preview.personCount,
                            preview.uid
                        )
                    ),
                    preview.firstName,
                    preview.lastName
                )
                voucherSource = useCaseCreateVoucher(requestCreateVoucherDomain)
            }
            mutableVoucher.addSource(voucherSource) { resVoucher ->
                checkForUnauthorized(resVoucher.toPair()) {
                    submitClicked(preview)
                }
                mutableVoucher.value = resVoucher.data
                // Loading stays true for any status other than ERROR or SUCCESS. For example, a
                // LOADING emission keeps it true, while ERROR or SUCCESS sets it false.
                mutableLoading.value =
                    !(resVoucher.status == Resource.Status.ERROR || resVoucher.status == Resource.Status.SUCCESS)
                postError(resVoucher)
                // The ticket is only written when it is non-null, so a later emission without a
                // ticket keeps the earlier value.
                resVoucher.data?.ticket?.let { ticket ->
                    mutableTicket.value = ticket
                }
            }
        }
    }

    fun logSuccessEvent() {
        firebase.sendEvent("Sccssful_NmkAbrd_TC")
        firebase.sendEvent("Successful_TXN")
    }

    fun logFailureEvent() {
        firebase.sendEvent("UnSccssful_NmkAbrd_TC")
        firebase.sendEvent("Unsuccessful_TXN")
    }
}
