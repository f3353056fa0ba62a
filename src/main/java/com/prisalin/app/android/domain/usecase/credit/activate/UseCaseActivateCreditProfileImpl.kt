/*
 * Activates a credit profile. The Int half of the parameter is sent as a string along with the
 * String half, and the response is mapped to the domain model inside the task lambda. The
 * TaskPinImpl built around that lambda with the pin result stream is itself returned as the
 * Observable.
 */
package com.prisalin.app.android.domain.usecase.credit.activate

import com.prisalin.app.android.domain.usecase.PinResultStream

import com.prisalin.app.android.datanetwork.model.credit.activate.ResponseCreditProfileActivate
import com.prisalin.app.android.domain.model.credit.activate.ResponseCreditProfileActivateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import fi.UseCaseActivateCreditProfile

import com.prisalin.app.android.api.ApiDigiPay

import io.reactivex.Observable

import com.prisalin.app.android.mapper.domain.toDomain

class UseCaseActivateCreditProfileImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseActivateCreditProfile() {
    override fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditProfileActivateDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.run {
                    activateCredit(parameter.first.toString(), parameter.second).map {
                        it.toDomain()
                    }.toObservable()
                }
            },
            useCasePinResultStream = useCasePinResultStream
        )
    }

    /**
     * The response's description becomes the domain message, and a null result stays null.
     */
    private fun ResponseCreditProfileActivate.toDomain() = ResponseCreditProfileActivateDomain(
        result = result?.toDomain(),
        message = description
    )
}
