/*
 * Declares what the amount screen exposes to its presenter, and the calls that show what
 * CashOutState and CashOutInfo hold: the limits, loading, errors, the continue button and the
 * register result.
 */
package com.prisalin.app.android.ui.cashout.iban.finalstep

import com.prisalin.app.android.domain.model.MutableValue
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.navigation.model.cashout.CashOutParam
import io.reactivex.subjects.PublishSubject

/** The cash-out amount screen as PresenterCashOut drives it. */
interface CashOutView {
    val resultSubject: PublishSubject<CashOutParam>
    val amountHolder: MutableValue<Long>
    val paramHolder: MutableValue<CashOutParam?>

    fun showCashOutInfo(info: CashOutInfo)
    fun setAmountText(amount: Long)
    fun setLoading(loading: Boolean)
    fun showError(error: Throwable?)
    /**
     * Takes the four values CashOutState holds; there, maxAmount stays Long.MAX_VALUE when the
     * parameter sets no limit.
     */
    fun showAmountError(maxExceeded: Boolean, minExceeded: Boolean, maxAmount: Long, minAmount: Long)
    fun setContinueEnabled(enabled: Boolean)
    fun showRegisterResult(responseRegisterCashOutDomain: RegisterCashOutResponse)
}
