package com.prisalin.app.android.ui.credit.installment.detail

import com.prisalin.app.android.domain.model.credit.installment.old.detail.PaymentOrderDetailsDomain
import com.prisalin.app.android.domain.model.credit.installment.old.detail.ResponseInstallmentDetailDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The instalment detail as PresenterInstallmentDetail drives it. The screen's own streams and calls are joined
 * here to the presenter's intents and render calls: the tracking code the screen publishes (at every resume)
 * loads the instalment's payment orders, the countdown to the payment's opening ticks once a second through
 * the screen's timer, and its end loads the orders again.
 */
interface InstallmentDetailView : ErrorHandler2 {
    val trackingCodeSubject: PublishSubject<String>
    val timerSubject: PublishSubject<Long>
    val itemColor: Int

    fun publishTrackingCode()
    fun publishTimerTick(remainingDuration: Long)
    fun updateInstallmentProgress()
    fun updatePayableState(payable: Boolean)
    fun setLoading(status: Boolean)
    fun setRemainingTime(timeInMillis: Long)
    fun setGroupVisible(status: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun renderPaymentOrders(pinnedPaymentOrders: List<PaymentOrderDetailsDomain>, paymentOrders: List<PaymentOrderDetailsDomain>, contractTrackingCode: String)

    // The presenter's intents: the status bar takes the credit's colour.
    fun statusBarColor(): InstallmentDetailView = this
    fun colors(): Observable<Int> = Observable.fromCallable { itemColor }
    fun installmentDetailRequests(): Observable<String> = trackingCodeSubject
    fun countdownTicks(): Observable<Long> = timerSubject

    // The presenter's render calls.
    fun showLoading(loading: Boolean) = setLoading(loading)
    /** The loaded orders with the contract's progress. */
    fun showProgress(detail: ResponseInstallmentDetailDomain?) {
        if (detail == null) return
        updateInstallmentProgress()
        setGroupVisible(true)
        renderPaymentOrders(detail.pinnedPaymentOrders, detail.paymentOrders, detail.contractTrackingCode)
    }
    fun showCountdown(remaining: Long) {
        if (remaining < 0) return
        setRemainingTime(remaining)
        publishTimerTick(remaining)
    }
    fun setPayEnabled(enabled: Boolean) = updatePayableState(enabled)
    fun onCountdownFinished() = publishTrackingCode()
    // No action of the presenter raises these; the screen has no counterpart.
    fun navigateToPayment(detail: ResponseInstallmentDetailDomain?) = Unit
    fun navigateToChequeDetail(detail: ResponseInstallmentDetailDomain?) = Unit
    fun navigateToCreditInquiry() = Unit
    fun showPaymentDialog(amount: Long, dueDate: Long, remainingTime: Long) = Unit
}
