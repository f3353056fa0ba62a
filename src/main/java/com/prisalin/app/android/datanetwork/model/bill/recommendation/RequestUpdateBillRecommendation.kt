/*
 * Gson by default leaves null fields out when serializing, so unset pinned, alias or id are not
 * sent.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName

data class RequestUpdateBillRecommendation(
    @field:SerializedName("pinned")
    var pinned: Boolean? = null,

    @field:SerializedName("alias")
    var alias: String? = null,

    @field:SerializedName("id")
    var id: String? = null
)
