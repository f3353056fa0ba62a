package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * volunteer defaults to null and needs a check even when result is set.
 */
data class ResponseVolunteerInquiry(
        @b_2("result") var result: Result? = null,
        @b_2("volunteer") var volunteer: Volunteer? = null
)
