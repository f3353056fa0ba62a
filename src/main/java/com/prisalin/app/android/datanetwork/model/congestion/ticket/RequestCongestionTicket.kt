package com.prisalin.app.android.datanetwork.model.congestion.ticket

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null; a null congestionDetails differs from an empty list.
 */
data class RequestCongestionTicket(
    @b_2("plateNo") var plateNo: String? = null,
    @b_2("congestionDetails") var congestionDetails: List<Long>? = null
)
