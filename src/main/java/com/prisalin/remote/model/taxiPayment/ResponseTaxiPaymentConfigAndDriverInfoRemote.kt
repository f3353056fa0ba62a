package com.prisalin.remote.model.taxiPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All defaults are null, which gives a no-argument constructor. amountDetails can be null rather
 * than empty, and status or result can be missing.
 */
data class ResponseTaxiPaymentConfigAndDriverInfoRemote(
    @b_2("amountDetails")
    var amountDetails: List<ResponseTaxiPaymentAmountDetailRemote>? = null,
    @b_2("carInfo")
    var carInfo: ResponseTaxiPaymentCarInfoRemote? = null,
    @b_2("description")
    var description: String? = null,
    @b_2("driverInfo")
    var driverInfo: ResponseTaxiPaymentDriverInfoRemote? = null,
    @b_2("result")
    var result: Result? = null,
    @b_2("status")
    var status: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("configs")
    var configs: ResponseTaxiPaymentConfigsRemote? = null
)
