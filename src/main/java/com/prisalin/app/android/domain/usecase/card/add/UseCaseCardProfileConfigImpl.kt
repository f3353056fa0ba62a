/*
 * Fetches the card profile configuration from the API and turns it into the domain model. The
 * cardProfile call is handed to a TaskPinImpl as its work, together with the pin result stream.
 * The Observable from execute() is then mapped through the private extension at the bottom.
 */
package com.prisalin.app.android.domain.usecase.card.add

import com.prisalin.app.android.api.ApiDigiPay
import card.UseCaseCardProfileConfig
import com.prisalin.app.android.datanetwork.model.card.config.ResponseCardProfileConfig
import com.prisalin.app.android.domain.model.card.config.ResponseCardProfileConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import io.reactivex.Observable
import lb0.r_2
import mapper.toDomain
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

class UseCaseCardProfileConfigImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseCardProfileConfig() {

    /**
     * The API result is converted with toObservable() inside the work lambda, so TaskPinImpl
     * receives an Observable.
     */
    override fun execute(parameter: r_2): Observable<ResponseCardProfileConfigDomain> =
        TaskPinImpl(
            work = {
                val x = apiDigiPay.cardProfile().toObservable()
                return@TaskPinImpl x
            },
            useCasePinResultStream = useCasePinResultStream
        )
            .execute()
            .map {
                // This resolves to the private member extension below, not the imported mapper. A
                // null result stays null, and certFile is copied unchanged.
                it.toDomain()
            }


    /**
     * responses mappers
     */
    private fun ResponseCardProfileConfig.toDomain() =
        ResponseCardProfileConfigDomain(
            result = result?.toDomain(),
            certFile = certFile
        )

}
