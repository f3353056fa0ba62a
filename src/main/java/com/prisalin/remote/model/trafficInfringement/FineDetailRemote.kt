/*
 * Gson target for one fine's amount, bill and payment ids, place and date fields, all nullable.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * fineDate is read as a Long and fineDateSimpleText separately as text; no conversion links them.
 */
data class FineDetailRemote(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("billId")
    var billId: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("fineDate")
    var fineDate: Long? = null,
    @SerializedName("fineDateSimpleText")
    var fineDateSimpleText: String? = null,
    @SerializedName("location")
    var location: String? = null,
    @SerializedName("paymentId")
    var paymentId: String? = null
)
