/*
 * Fetches the card configuration through a TaskPinImpl and turns the network response into its
 * domain model. execute builds a TaskPinImpl whose task calls apiDigiPay.cardConfig(), gives it
 * the injected PinResultStream, and passes CardConfigMapper::map to c0 on the stream that execute
 * returns.
 */
package com.prisalin.app.android.domain.usecase.card.add

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.card.config.ResponseCardConfig
import com.prisalin.app.android.domain.model.card.config.ResponseCardConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.Observable

class UseCaseCardConfigImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) :
    UseCase<Unit, ResponseCardConfigDomain>() {
    /**
     * The Unit parameter is ignored, and each call builds a new TaskPinImpl.
     */
    override fun execute(parameter: Unit): Observable<ResponseCardConfigDomain> {
        return TaskPinImpl(task = {
            apiDigiPay.cardConfig().y()
        }, useCasePinResultStream = useCasePinResultStream).execute().c0(CardConfigMapper::map)
    }

    private object CardConfigMapper {
        /**
         * A null result stays null and is not passed to ResultMapper; vaultCert is passed through
         * unchanged.
         */
        fun map(raw: ResponseCardConfig): ResponseCardConfigDomain =
            ResponseCardConfigDomain(result = raw.result?.let { ResultMapper.map(it) }, vaultCert = raw.vaultCert)
    }
}
