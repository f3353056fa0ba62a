/*
 * Asks apiDigiPay for the API versions, turns the reply into an Observable and runs it through
 * TaskPinImpl with the PinResultStream. Each emitted ResponseApiVersions is then mapped to its
 * domain form by ApiVersionsToDomain.
 */
package com.prisalin.app.android.domain.usecase.update

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.update.ResponseApiVersionsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseApiVersionsImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : ApiVersionsUseCase() {
    override fun execute(parameter: Unit): Observable<ResponseApiVersionsDomain> = TaskPinImpl(
            task = {
                apiDigiPay.apiVersions().toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
    ).execute().map(
            ApiVersionsToDomain
    )

}
