/*
 * Gson writes a plate number and a list of Long values under the keys plateNo and
 * congestionDetails.
 */
package com.prisalin.app.android.datanetwork.model.congestion.ticket

import com.google.gson.annotations.SerializedName

data class RequestCongestionTicket(
    @SerializedName("plateNo") var plateNo: String? = null,
    @SerializedName("congestionDetails") var congestionDetails: List<Long>? = null
)
