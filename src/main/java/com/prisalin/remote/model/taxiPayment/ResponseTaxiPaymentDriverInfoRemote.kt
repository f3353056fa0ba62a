/*
 * Gson-mapped driver details made of image, lineDescription and name strings, each defaulting to
 * null when missing.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentDriverInfoRemote(
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("lineDescription")
    var lineDescription: String? = null,
    @SerializedName("name")
    var name: String? = null
)
