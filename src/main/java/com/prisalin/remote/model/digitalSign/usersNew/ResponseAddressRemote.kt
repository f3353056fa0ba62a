package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * The fields are read-only and default to null, so any part of the address may be absent.
 */
data class ResponseAddressRemote(
        @b_2("postalCode") val postalCode: String? = null,
        @b_2("province") val province: String? = null,
        @b_2("city") val city: String? = null,
        @b_2("address") val address: String? = null
)
