package com.prisalin.app.android.ui.cashout.iban.finalstep

import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.navigation.model.cashout.CashOutInfoParam
import com.prisalin.navigation.model.cashout.CashOutParam
import mainpage.OneShot

/**
 * The amount screen's state: the amount typed, the cash-out's parameter (its limits), whether the
 * amount is above the lower of the maximum and today's remaining cap or below the minimum, a
 * request in flight, and its result or error (each shown once).
 */
data class CashOutState(
    val param: CashOutParam? = null,
    val amount: Long = 0L,
    val amountChanged: OneShot<Boolean> = OneShot(false, false),
    val maxAmount: Long = Long.MAX_VALUE,
    val minAmount: Long = 0L,
    val maxExceeded: Boolean = false,
    val minExceeded: Boolean = false,
    val loading: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val result: OneShot<RegisterCashOutResponse?> = OneShot(null, null)
) {
    fun checked() = copy(maxExceeded = amount > maxAmount, minExceeded = amount < minAmount)
}

/** The limits shown on the screen. */
class CashOutInfo(val limits: CashOutInfoParam) {
    val walletBalance = limits.walletBalance ?: 0L
    val remaining = limits.remainingCap ?: 0L
    val max = limits.maxAmount ?: 0L
}

class AmountState(private val amount: Long) : SlickAction<CashOutState> {
    override fun reduce(state: CashOutState) = state.copy(amount = amount).checked()
}

class ParamState(private val param: CashOutParam?) : SlickAction<CashOutState> {
    override fun reduce(state: CashOutState): CashOutState {
        val info = param?.info
        val max = listOfNotNull(info?.maxAmount, info?.remainingCap).minOrNull() ?: Long.MAX_VALUE
        return state.copy(param = param, maxAmount = max, minAmount = info?.minAmount ?: 0L).checked()
    }
}

/** A cash-out asked for: loading until its answer. */
class RegisterErrorStateMapper : SlickAction<CashOutState> {
    override fun reduce(state: CashOutState) = state.copy(loading = true)
}

class RegisterResultState(private val result: RegisterCashOutResponse) : SlickAction<CashOutState> {
    override fun reduce(state: CashOutState) = state.copy(loading = false, result = OneShot(result, null))
}

class ErrorState(private val error: Throwable) : SlickAction<CashOutState> {
    override fun reduce(state: CashOutState) = state.copy(loading = false, error = OneShot(error, null))
}
