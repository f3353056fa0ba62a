/*
 * Gson fills this read-only address record from JSON, and each of its four fields stays null when
 * its key is absent.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

data class ResponseAddressRemote(
        @SerializedName("postalCode") val postalCode: String? = null,
        @SerializedName("province") val province: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("address") val address: String? = null
)
