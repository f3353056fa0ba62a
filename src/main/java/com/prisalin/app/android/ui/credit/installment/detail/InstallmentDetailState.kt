package com.prisalin.app.android.ui.credit.installment.detail

import com.prisalin.app.android.domain.model.credit.installment.old.detail.ResponseInstallmentDetailDomain
import com.prisalin.app.android.slick.PartialState
import com.prisalin.common.utils.ConsumableEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * What the instalment detail renders: the loaded detail stays; what opens another screen or shows once is read
 * once. The countdown is the time left until the instalment can be paid (-1: none).
 */
data class InstallmentDetailState(
    private val loading: Boolean = false,
    private val detail: ResponseInstallmentDetailDomain? = null,
    private val progress: ResponseInstallmentDetailDomain? = null,
    private val countdown: Long = -1,
    private val payEnabled: Boolean? = null,
    private val navigateToPayment: ConsumableEvent<Boolean> = ConsumableEvent(false),
    private val navigateToChequeDetail: ConsumableEvent<Boolean> = ConsumableEvent(false),
    private val navigateToCreditInquiry: ConsumableEvent<Boolean> = ConsumableEvent(false),
    private val showPaymentDialog: ConsumableEvent<Boolean> = ConsumableEvent(false),
    private val countdownFinished: ConsumableEvent<Boolean> = ConsumableEvent(false),
    private val error: ConsumableEvent<Throwable?> = ConsumableEvent(null),
    private val amount: Long = 0,
    private val dueDate: Long = 0,
    private val remainingTime: Long = 0
) {
    fun loading() = loading
    fun detail() = detail
    fun progress() = progress
    fun countdown() = countdown
    fun payEnabled() = payEnabled
    fun navigateToPayment() = Read(navigateToPayment)
    fun navigateToChequeDetail() = Read(navigateToChequeDetail)
    fun navigateToCreditInquiry() = Read(navigateToCreditInquiry)
    fun showPaymentDialog() = Read(showPaymentDialog)
    fun countdownFinished() = Read(countdownFinished)
    fun error() = error
    fun amount() = amount
    fun dueDate() = dueDate
    fun remainingTime() = remainingTime

    /** A flag read once: false once read. */
    class Read(private val event: ConsumableEvent<Boolean>) {
        fun consume(): Boolean = event.consume() == true
    }
}

// The loaded result as the presenter reads it: the detail shown with its orders and progress, and the time
// left until its payment opens (none once payable or past its opening).
fun ResponseInstallmentDetailDomain.loading() = false
fun ResponseInstallmentDetailDomain.detail() = this
fun ResponseInstallmentDetailDomain.progress() = this
fun ResponseInstallmentDetailDomain.countdown(): Long = if (isPayable || startDate <= currentTime) -1 else startDate - currentTime
fun ResponseInstallmentDetailDomain.creditInquiry() = false
fun ResponseInstallmentDetailDomain.chequeDetail() = false

private typealias Reducer = PartialState<InstallmentDetailState>

/** Nothing for the state (the status bar's colour was published). */
class ActionStatusBarColorChanged : Reducer {
    override fun reduce(state: InstallmentDetailState) = state
}

class ActionInstallmentDetailLoaded(
    private val loading: Boolean,
    private val detail: ResponseInstallmentDetailDomain,
    private val progress: ResponseInstallmentDetailDomain,
    private val countdown: Long,
    private val creditInquiry: Boolean,
    private val chequeDetail: Boolean
) : Reducer {
    override fun reduce(state: InstallmentDetailState) = state.copy(
        loading = loading, detail = detail, progress = progress, countdown = countdown, payEnabled = detail.isPayable,
        navigateToCreditInquiry = ConsumableEvent(creditInquiry), navigateToChequeDetail = ConsumableEvent(chequeDetail)
    )
}

class ActionInstallmentDetailError(private val throwable: Throwable) : Reducer {
    override fun reduce(state: InstallmentDetailState) = state.copy(loading = false, error = ConsumableEvent(throwable))
}

/** A second of the countdown gone; past its end the detail is loaded again. */
class ActionCountdownTick(private val remaining: Long) : Reducer {
    override fun reduce(state: InstallmentDetailState) =
        state.copy(countdown = remaining, countdownFinished = ConsumableEvent(remaining < 0))
}

/** The detail is loading until its result or error arrives. */
class InstallmentDetailLoadingTransformer :
    ObservableTransformer<PartialState<InstallmentDetailState>, PartialState<InstallmentDetailState>> {
    override fun apply(upstream: Observable<PartialState<InstallmentDetailState>>): ObservableSource<PartialState<InstallmentDetailState>> =
        upstream.startWith(object : Reducer {
            override fun reduce(state: InstallmentDetailState) = state.copy(loading = true)
        })
}
