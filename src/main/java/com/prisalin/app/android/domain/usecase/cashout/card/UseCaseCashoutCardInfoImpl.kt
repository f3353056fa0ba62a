/*
 * Fetches the cashout card info through TaskPinImpl, which is given the API call and the pin
 * result stream, then maps the response into a CashoutCardInfo with defaults for absent fields.
 */
package com.prisalin.app.android.domain.usecase.cashout.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCashoutCardInfoImpl(private val apiDigiPay: ApiDigiPay
                                 , private val useCasePinResultStream: PinResultStream
                                 , private val baseUrl: String) : CashoutCardUseCase() {
    override fun execute(parameter: Unit): Observable<CashoutCardInfo> =
            TaskPinImpl({ apiDigiPay.cardInfo().toObservable() }, useCasePinResultStream).start().map {
                // Each null number becomes 0 and a null name becomes "". A logo path such as
                // "img/a.png" becomes baseUrl followed by "img/a.png", and a null path gives "".
                CashoutCardInfo(it.id ?: 0, it.cardId
                        ?: 0, it.bankId ?: 0, it.accountId
                        ?: 0, it.type ?: 0, it.name ?: "", it.logoPath?.run { "$baseUrl$this" } ?: "")
            }
}
