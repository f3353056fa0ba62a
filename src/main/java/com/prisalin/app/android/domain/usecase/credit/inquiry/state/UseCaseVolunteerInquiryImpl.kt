/*
 * Fetches the volunteer inquiry state. The Unit parameter is ignored, and a lambda given to
 * TaskPinImpl with the pin result stream calls volunteerInquiry and maps the reply to its domain
 * model.
 */
package com.prisalin.app.android.domain.usecase.credit.inquiry.state

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerInquiryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseVolunteerInquiryImpl constructor(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseVolunteerInquiry() {
    override fun execute(parameter: Unit): Observable<ResponseVolunteerInquiryDomain> =
        TaskPinImpl({
            // Mapping runs inside the lambda, so the TaskPinImpl is returned as the Observable of
            // domain objects with no further steps.
            apiDigiPay.volunteerInquiry(0).map(VolunteerInquiryMapper).toObservable()
        }, useCasePinResultStream)
}
