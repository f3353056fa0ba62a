/*
 * Fetches the user's festival score through TaskPinImpl with the shared PinResultStream and maps
 * the result with ScoreMapper.
 */
package com.prisalin.app.android.domain.usecase.festival

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.festival.ResponseFestivalUserScoreDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseUserFestivalScoreImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : FestivalScoreUseCase() {

    /**
     * Takes no input: the Unit parameter only satisfies the use-case signature.
     */
    override fun execute(parameter: Unit): Observable<ResponseFestivalUserScoreDomain?> =
            TaskPinImpl({ apiDigiPay.userFestivalScore().y() }, useCasePinResultStream).J0()
                    .Z(ScoreMapper)
}
