package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import hf.b_2

/**
 * volunteer defaults to null and needs a check even when result is set.
 */
data class ResponseVolunteerInquiry(
        @b_2("result") var result: Result? = null,
        @b_2("volunteer") var volunteer: Volunteer? = null
)
