package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.domain.model.cashout.CashoutIbans
import io.reactivex.Observable

/** The IBANs of a national code that a cash-out may go to. */
abstract class UseCaseIbansTarget {
    abstract fun execute(parameter: String): Observable<CashoutIbans>
}
