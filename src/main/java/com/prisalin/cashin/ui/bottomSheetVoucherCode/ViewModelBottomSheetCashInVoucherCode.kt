/*
 * Sends the typed voucher code through the use case and republishes each resource it emits as
 * `result`. On success with data it logs an event to both trackers and navigates to the prize
 * sheet; on error it logs a failure event. Only one use-case stream is observed at a time, because
 * each send detaches the previous source before attaching the new one. A result that
 * checkForUnauthorized flags runs the same send again.
 */
package com.prisalin.cashin.ui.bottomSheetVoucherCode

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.cashin.ui.bottomSheetVoucherCode.BottomSheetCashInVoucherCodeDirections
import navigation.toNavModel
import usecase.UseCaseCashInSendVoucherCode

class ViewModelBottomSheetCashInVoucherCode(
    private val useCaseCashInSendVoucherCode: UseCaseCashInSendVoucherCode,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : ViewModelBase() {
    /**
     * Starts empty, so voucherNotEmpty first emits false and submitVoucher does nothing until text
     * is entered.
     */
    val voucherCode = MutableLiveData<String>().apply {
        value = ""
    }

    val voucherNotEmpty: LiveData<Boolean> = voucherCode.map { it.isNotEmpty() }

    private val mutableResult = MediatorLiveData<Resource<ResponseCashInVoucherDomain>>()
    val result: LiveData<Resource<ResponseCashInVoucherDomain>> = mutableResult
    /**
     * Starts as an empty holder that was never added, so the first removeSource call has no
     * effect.
     */
    private var resultSource: LiveData<Resource<ResponseCashInVoucherDomain>> = MutableLiveData()

    private fun sendVoucherCode(code: String): Job = viewModelScope.launch {
        // Detaching the old stream first keeps a late emission from an earlier send from
        // overwriting the result or navigating a second time.
        mutableResult.removeSource(resultSource)
        resultSource = useCaseCashInSendVoucherCode.execute(code)
        mutableResult.addSource(resultSource) {
            mutableResult.value = it
            it.toPair().checkForUnauthorized {
                // The retry replaces resultSource, so this observer is removed by the nested call.
                sendVoucherCode(code)
            }
            if (it.status == Resource.Status.SUCCESS)
                // A success without data neither logs an event nor navigates.
                it.data?.let {
                    firebase.trackEvent("Voucher_Sccssful")
                    insider.trackEvent("Voucher_Sccssful")
                    navigateDirections(
                        BottomSheetCashInVoucherCodeDirections.actionBottomSheetVoucherCodeToBottomSheetCashInVoucherPrize(
                            it.toNavModel()
                        )
                    )
                }

            if (it.status == Resource.Status.ERROR) {
                firebase.trackEvent("Voucher_Faild")
                insider.trackEvent("Voucher_Faild")
            }
        }
    }

    fun submitVoucher() {
        // A null or empty code sends nothing.
        voucherCode.value?.takeIf { it.isNotEmpty() }?.let { sendVoucherCode(it) }
    }
}
