package com.prisalin.app.android.datanetwork.model.congestion.ticket

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Result, ticket and fallbackUrl are all nullable and default to null.
 */
data class ResponseCongestionTicket(
        @b_2("result") var result: Result? = null,
        @b_2("ticket") var ticket: String? = null,
        @b_2("fallbackUrl") var fallbackUrl: String? = null
)
