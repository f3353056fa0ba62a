/*
 * Pay detail section read from JSON: a pay description and a nullable list of detail strings.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class ResponseFetchVoucherPayDetailRemote(
        @SerializedName("payDescription")
        var payDescription: String? = null,

        @SerializedName("details")
        var details: List<String>? = null
)
