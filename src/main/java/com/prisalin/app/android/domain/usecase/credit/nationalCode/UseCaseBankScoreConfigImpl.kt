/*
 * Loads the bank score configuration, which takes no input, and maps the response to a description
 * plus a list of receipt rows. The request lambda goes to TaskPinImpl with the PIN result stream.
 * execute() is then called on that task to get the observable returned here.
 */
package com.prisalin.app.android.domain.usecase.credit.nationalCode

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.nationalCode.ResponseCreditNationalCode
import com.prisalin.app.android.domain.model.credit.nationalCode.ReceiptDomain
import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseBankScoreConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import io.reactivex.functions.Function
import nationalcode.UseCaseBankScoreConfig
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable

class UseCaseBankScoreConfigImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseBankScoreConfig() {
    override fun _execute(parameter: Unit): Observable<ResponseBankScoreConfigDomain> {
        val api = { apiDigiPay.getBankScoreConfig().map (fromNetwork()).toObservable() }
        return TaskPinImpl(
            api,
            useCasePinResultStream
        ).execute()
    }

    private fun fromNetwork(): Function<ResponseCreditNationalCode, ResponseBankScoreConfigDomain> =
        Function {
            // A null title or amount becomes an empty string, and a null bold flag becomes false.
            // A null receipt list yields no rows.
            val receipt = it.receipt?.map { receiptItem ->
                ReceiptDomain(receiptItem.title ?: "", receiptItem.amount ?: "", receiptItem.bold ?: false)
            } ?: emptyList()
            ResponseBankScoreConfigDomain(it.description ?: "", receipt)
        }
}
