/*
 * Gson-mapped volunteer state reply carrying a result status, an integer state and three URLs: a
 * result page, a cheque guide and a cell ownership guide.
 */
package com.prisalin.app.android.datanetwork.model.credit.inquiry

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseVolunteerState(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("state") var state: Int? = null,
        @SerializedName("resultUrl") var resultUrl: String? = null,
        @SerializedName("chequeGuideUrl") var chequeGuideUrl: String? = null,
        @SerializedName("cellOwnershipGuideUrl") var cellOwnershipGuideUrl: String? = null
)
