package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so a no-argument constructor exists.
 */
data class ResponseTaxiPaymentDriverInfoRemote(
    @b_2("image")
    var image: String? = null,
    @b_2("lineDescription")
    var lineDescription: String? = null,
    @b_2("name")
    var name: String? = null
)
