/*
 * Holds one entry of the draft detail maps: a nullable value string and a nullable copyable flag.
 */
package com.prisalin.remote.model.transactionDetail

import com.google.gson.annotations.SerializedName

data class ResponseDraftTransActionDetailsActivityDetail(
        @SerializedName("copyable")
        var copyable: Boolean? = null,
        @SerializedName("value")
        var value: String? = null
)
