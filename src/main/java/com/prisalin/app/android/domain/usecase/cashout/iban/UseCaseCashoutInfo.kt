/*
 * Contract for loading the cash-out bounds as a stream.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import io.reactivex.Observable

/** The cash-out's bounds and links. */
abstract class UseCaseCashoutInfo {
    /**
     * Takes Unit because the request carries no input.
     */
    abstract fun execute(parameter: Unit): Observable<CashoutCardInfo>
}
