/*
 * Submits a national code, given as a plain string, and maps the reply to a domain result holding
 * a tracking code and a validation message. The request lambda is passed with the PIN result
 * stream to TaskPinImpl.
 */
package com.prisalin.app.android.domain.usecase.credit.nationalCode

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.nationalCode.ResponsePostNationalCode
import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseCreditPostNationalCodeDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import io.reactivex.functions.Function
import ni.UseCasePostNationalCode
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

class UseCasePostNationalCodeImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCasePostNationalCode() {

    override fun _execute(parameter: String): Observable<ResponseCreditPostNationalCodeDomain> {
        val api = { apiDigiPay.postNationalCode(parameter).map (fromNetwork()).toObservable() }
        return TaskPinImpl(api, useCasePinResultStream)
    }

    private fun fromNetwork(): Function<ResponsePostNationalCode, ResponseCreditPostNationalCodeDomain> =
        Function {
            // The middle argument is always true, whatever the response contains. A null tracking
            // code or validation message becomes an empty string.
            ResponseCreditPostNationalCodeDomain(it.trackingCode ?: "", true, it.validationMessage ?: "")
        }
}
