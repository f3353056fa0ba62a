/*
 * Fetches the credit configuration from ApiDigiPay and maps the reply to a
 * ResponseCreditConfigDomain. The API call is built inside a lambda that is passed to TaskPinImpl
 * together with the PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.config

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.model.credit.config.ResponseCreditConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import ii.UseCaseCreditConfig
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseCreditConfigImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseCreditConfig() {
    override fun execute(parameter: Unit): Observable<ResponseCreditConfigDomain> {
        return TaskPinImpl({
            // Missing fields get defaults: a null result stays null, otpLength falls back to 4 and
            // maxUploadSize to 0, so even a null reply still maps to a config.
            apiDigiPay.creditConfig().map {
                ResponseCreditConfigDomain(
                    it?.result?.let { remoteResult -> ResultMapper.toDomain(remoteResult) },
                    it?.otpLength ?: 4,
                    it?.maxUploadSize ?: 0
                )
            }.toObservable()
        }, useCasePinResultStream)
    }
}
