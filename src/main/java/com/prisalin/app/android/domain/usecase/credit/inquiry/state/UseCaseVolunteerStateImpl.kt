/*
 * Reads the volunteer state from ApiDigiPay and builds a ResponseVolunteerStateDomain inside a
 * TaskPinImpl with the PinResultStream. The numeric state is converted through
 * VolunteerStateDomain.stateOf, and three relative paths are turned into full URLs using the
 * injected baseCreditUrl.
 */
package com.prisalin.app.android.domain.usecase.credit.inquiry.state

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerStateDomain
import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerStateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import li.UseCaseVolunteerState
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseVolunteerStateImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val baseCreditUrl: String
) : UseCaseVolunteerState() {
    override fun execute(parameter: Unit): Observable<ResponseVolunteerStateDomain> {
        return TaskPinImpl({
            apiDigiPay.volunteersState().map {
                // A missing result is replaced with ResultDomain("", "", 100) instead of staying
                // null, and a missing state is passed to stateOf as 0. Each path gets
                // baseCreditUrl in front only when it is non-empty, so an absent path yields ""
                // and never baseCreditUrl on its own.
                ResponseVolunteerStateDomain(
                    it?.result?.let { remoteResult -> ResultMapper.toDomain(remoteResult) } ?: ResultDomain("", "", 100),
                    VolunteerStateDomain.stateOf(it?.state ?: 0),
                    if (it?.resultUrl.isNullOrEmpty()) "" else baseCreditUrl + it?.resultUrl,
                    if (it?.chequeGuideUrl.isNullOrEmpty()) "" else baseCreditUrl + it?.chequeGuideUrl,
                    if (it?.cellOwnershipGuideUrl.isNullOrEmpty()) "" else baseCreditUrl + it?.cellOwnershipGuideUrl
                )
            }.toObservable()
        }, useCasePinResultStream)
    }
}
