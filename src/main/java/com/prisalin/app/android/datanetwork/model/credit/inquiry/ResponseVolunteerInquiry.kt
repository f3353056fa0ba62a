/*
 * Gson-mapped volunteer inquiry reply wrapping a result status and a nested Volunteer, either
 * possibly null.
 */
package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseVolunteerInquiry(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("volunteer") var volunteer: Volunteer? = null
)
