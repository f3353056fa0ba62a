package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so any subset can be set; unset fields stay null.
 */
data class RequestCreateTaxiPaymentPayoffRemote(
    @b_2("amount")
    var amount: Long? = null,
    @b_2("passengersCount")
    var passengersCount: Int? = null,
    @b_2("terminalId")
    var terminalId: String? = null,
    @b_2("institutionId")
    var institutionId: String? = null
)
