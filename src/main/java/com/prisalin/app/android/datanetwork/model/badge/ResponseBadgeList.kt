/*
 * Gson response wrapper that pairs a shared Result with a badge list, where the list and each
 * entry may be null.
 */
package com.prisalin.app.android.datanetwork.model.badge

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseBadgeList(

    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("badges")
    var badges: List<BadgesItem?>? = null
)
