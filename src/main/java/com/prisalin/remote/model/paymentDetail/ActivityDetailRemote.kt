/*
 * Pairs a string value with a nullable copyable flag, both parsed by Gson from JSON.
 */
package com.prisalin.remote.model.paymentDetail

import com.google.gson.annotations.SerializedName

data class ActivityDetailRemote(
    @SerializedName("copyable")
    var copyable: Boolean? = null,
    @SerializedName("value")
    var value: String? = null
)
