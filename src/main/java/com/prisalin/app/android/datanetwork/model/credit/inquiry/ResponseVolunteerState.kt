package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field, including state, defaults to null; generated equality compares all five fields.
 */
data class ResponseVolunteerState(
        @b_2("result") var result: Result? = null,
        @b_2("state") var state: Int? = null,
        @b_2("resultUrl") var resultUrl: String? = null,
        @b_2("chequeGuideUrl") var chequeGuideUrl: String? = null,
        @b_2("cellOwnershipGuideUrl") var cellOwnershipGuideUrl: String? = null
)
