/*
 * Holds the details of one fine as Gson reads them from a JSON response, with each property bound
 * to the key named in its @SerializedName annotation.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key that is missing from the JSON leaves
 * its field null; amount is read as a Long.
 */
data class FineDetailV2Remote(
    @SerializedName("amount")
    var amount: Long? = null,
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("dateSimpleText")
    var dateSimpleText: String? = null,
    @SerializedName("location")
    var location: String? = null,
    @SerializedName("paymentId")
    var paymentId: String? = null,
    @SerializedName("typeText")
    var typeText: String? = null
)
