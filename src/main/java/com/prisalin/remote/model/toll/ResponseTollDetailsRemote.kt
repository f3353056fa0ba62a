package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a no-argument instance is valid; amount and date are Long.
 */
data class ResponseTollDetailsRemote(

    @b_2("amount")
    var amount: Long? = null,

    @b_2("billId")
    var billId: String? = null,

    @b_2("messageColor")
    var messageColor: Int? = null,

    @b_2("messageText")
    var messageText: String? = null,

    @b_2("dateString")
    var dateString: String? = null,

    @b_2("date")
    var date: Long? = null,

    @b_2("gateway")
    var gateway: String? = null
)
