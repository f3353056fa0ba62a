/*
 * Carries a taxi payoff request's amount, passenger count, terminal and institution as Gson-mapped
 * fields, each nullable and null until set.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class RequestCreateTaxiPaymentPayoffRemote(
    @SerializedName("amount")
    var amount: Long? = null,
    @SerializedName("passengersCount")
    var passengersCount: Int? = null,
    @SerializedName("terminalId")
    var terminalId: String? = null,
    @SerializedName("institutionId")
    var institutionId: String? = null
)
