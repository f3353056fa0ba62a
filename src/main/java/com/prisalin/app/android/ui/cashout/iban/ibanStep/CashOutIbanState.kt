package com.prisalin.app.android.ui.cashout.iban.ibanStep

import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.util.bank.account.iban.IbanNormalizer
import com.prisalin.navigation.model.cashout.CashOutParam
import mainpage.OneShot

/**
 * The IBAN step's state: the IBAN typed (as its mask shows it), continue on once it holds IR and
 * its 24 digits, and the cash-out's parameter with that IBAN to go on with (once).
 */
data class CashOutIbanState(
    val iban: String = "",
    val loading: Boolean = false,
    val buttonEnabled: Boolean = false,
    val paramResult: OneShot<CashOutParam?> = OneShot(null, null)
)

class LoadIbanAction(private val text: String) : SlickAction<CashOutIbanState> {
    override fun reduce(state: CashOutIbanState): CashOutIbanState {
        val iban = IbanNormalizer(text).normalize()
        return state.copy(iban = iban, buttonEnabled = iban.matches(Regex("IR\\d{24}")))
    }
}

class LoadParamAction(private val param: CashOutParam) : SlickAction<CashOutIbanState> {
    override fun reduce(state: CashOutIbanState): CashOutIbanState =
        if (!state.buttonEnabled) state
        else state.copy(paramResult = OneShot(param.copy(form = param.form?.copy(iban = state.iban)), null))
}
