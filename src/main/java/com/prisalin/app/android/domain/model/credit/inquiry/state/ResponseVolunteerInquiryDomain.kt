/*
 * Immutable response wrapping an optional result and one non-null VolunteerInquiryDomain record.
 */
package com.prisalin.app.android.domain.model.credit.inquiry.state

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseVolunteerInquiryDomain(
    val result: ResultDomain?,
    val volunteer: VolunteerInquiryDomain
)
