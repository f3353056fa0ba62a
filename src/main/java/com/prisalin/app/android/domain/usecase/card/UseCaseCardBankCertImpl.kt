/*
 * Requests a bank certificate for the given card string through ApiDigiPay, passing the call as a
 * lambda to TaskPinImpl with the shared PinResultStream and returning the Observable from its
 * execute().
 */
package com.prisalin.app.android.domain.usecase.card

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCardBankCertImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseCardBankCert() {

    override fun execute(parameter: String): Observable<String> = TaskPinImpl( { apiDigiPay.cardBankCert(parameter).y() }, useCasePinResultStream).execute()
}
