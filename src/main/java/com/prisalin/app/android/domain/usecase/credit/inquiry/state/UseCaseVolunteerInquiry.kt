/*
 * Contract for fetching the credit volunteering inquiry as a stream.
 */
package com.prisalin.app.android.domain.usecase.credit.inquiry.state

import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerInquiryDomain
import io.reactivex.Observable

/** The user's credit volunteering inquiry. */
abstract class UseCaseVolunteerInquiry {
    /**
     * Unit: the inquiry takes no input.
     */
    abstract fun execute(parameter: Unit): Observable<ResponseVolunteerInquiryDomain>
}
