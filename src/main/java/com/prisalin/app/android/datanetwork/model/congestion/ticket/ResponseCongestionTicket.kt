/*
 * Gson reads a ticket reply into nullable result, ticket and fallbackUrl fields, and each stays
 * null when its key is missing.
 */
package com.prisalin.app.android.datanetwork.model.congestion.ticket

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCongestionTicket(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("ticket") var ticket: String? = null,
        @SerializedName("fallbackUrl") var fallbackUrl: String? = null
)
