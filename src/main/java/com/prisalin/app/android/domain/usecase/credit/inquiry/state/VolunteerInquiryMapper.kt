/*
 * Converts a volunteer inquiry network response into its domain model. It passes result through
 * ResultMapper and replaces every missing volunteer value with a default, so callers never handle
 * a null volunteer.
 */
package com.prisalin.app.android.domain.usecase.credit.inquiry.state

import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.datanetwork.model.credit.inquiry.ResponseVolunteerInquiry
import com.prisalin.app.android.domain.model.credit.inquiry.state.ResponseVolunteerInquiryDomain
import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerInquiryDomain

import io.reactivex.functions.Function

internal object VolunteerInquiryMapper : Function<ResponseVolunteerInquiry, ResponseVolunteerInquiryDomain> {
    override fun apply(it: ResponseVolunteerInquiry): ResponseVolunteerInquiryDomain {
        // result stays null when the response has none, but volunteer is never null.
        return ResponseVolunteerInquiryDomain(
            result = it.result?.let { ResultMapper.map(it) },
            volunteer = it.volunteer?.let {
                // Each missing field is filled separately. A volunteer with fullName set but no
                // placement or url keeps its name and gets placement -1 and an empty url, and with
                // no volunteer at all the fallback below gives the same all-default object.
                VolunteerInquiryDomain(
                    fullName = it.fullName.orEmpty(),
                    placement = it.placement ?: -1,
                    url = it.url.orEmpty()
                )
            } ?: VolunteerInquiryDomain(fullName = "", placement = -1, url = "")
        )
    }

}
