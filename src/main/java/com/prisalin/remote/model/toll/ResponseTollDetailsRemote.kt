/*
 * Gson model of a toll bill response: amount, bill id, message text with its colour, a date in
 * string and numeric form, and a gateway.
 */
package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/**
 * amount and date are Long, so JSON numbers beyond the Int range still parse.
 */
data class ResponseTollDetailsRemote(

    @SerializedName("amount")
    var amount: Long? = null,

    @SerializedName("billId")
    var billId: String? = null,

    @SerializedName("messageColor")
    var messageColor: Int? = null,

    @SerializedName("messageText")
    var messageText: String? = null,

    @SerializedName("dateString")
    var dateString: String? = null,

    @SerializedName("date")
    var date: Long? = null,

    @SerializedName("gateway")
    var gateway: String? = null
)
