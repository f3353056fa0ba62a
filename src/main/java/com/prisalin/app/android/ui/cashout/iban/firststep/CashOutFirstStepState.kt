package com.prisalin.app.android.ui.cashout.iban.firststep

import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.common.utils.JalaliConverter
import com.prisalin.navigation.model.cashout.CashOutInfoParam
import com.prisalin.navigation.model.cashout.CashOutParam
import com.prisalin.navigation.model.cashout.CashOutParamForm
import mainpage.OneShot

/**
 * The first step's state: the cash-out's info (its bounds and terms), the national code (ten digits) and the
 * birthday picked (year/month/day), the info request's error and the cash-out's parameter to go on to the IBANs with (each once).
 */
data class CashOutFirstStepState(
    val loading: Boolean = false,
    val info: CashoutCardInfo? = null,
    val nationalCode: String = "",
    val birthDay: String = "",
    val param: OneShot<CashOutParam?> = OneShot(null, null),
    val error: OneShot<Throwable?> = OneShot(null, null)
) {
    fun nationalCodeValid() = nationalCode.matches(Regex("\\d{10}"))
    fun canContinue() = info != null && !loading && nationalCodeValid() && birthDay.split("/").size == 3
}

object LoadingAction : SlickAction<CashOutFirstStepState> {
    override fun reduce(state: CashOutFirstStepState) = state.copy(loading = true)
}

class InfoAction(private val info: CashoutCardInfo?, private val error: Throwable? = null) : SlickAction<CashOutFirstStepState> {
    override fun reduce(state: CashOutFirstStepState) = state.copy(loading = false, info = info, error = OneShot(error, null))
}

class NationalCodeAction(private val code: String) : SlickAction<CashOutFirstStepState> {
    override fun reduce(state: CashOutFirstStepState) = state.copy(nationalCode = code)
}

class BirthDayAction(private val birthDay: String) : SlickAction<CashOutFirstStepState> {
    override fun reduce(state: CashOutFirstStepState) = state.copy(birthDay = birthDay)
}

/** Continue: the national code, the birthday in millis, the wallet's balance, today's remaining cap and the cash-out's bounds and terms, for the IBAN step. */
object ContinueAction : SlickAction<CashOutFirstStepState> {
    override fun reduce(state: CashOutFirstStepState): CashOutFirstStepState {
        if (!state.canContinue()) return state
        val (year, month, day) = state.birthDay.split("/")
        val info = state.info!!
        return state.copy(param = OneShot(CashOutParam(
            CashOutParamForm(state.nationalCode, JalaliConverter().toTimeMillis(year, month, day)),
            CashOutInfoParam(info.walletBalance, info.remainingCap, info.maxPayment, info.minPayment, null, info.cashoutContractLink)
        ), null))
    }
}
