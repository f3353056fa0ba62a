/*
 * Gathers a taxi payment response into one object: amount choices, car and driver info, title and
 * description texts, configs, and the result and status fields. Each nested part is its own
 * Gson-mapped type.
 */
package com.prisalin.remote.model.taxiPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so the object can be built empty. Callers must null-check each
 * field on read, including the amountDetails list and the nested objects.
 */
data class ResponseTaxiPaymentConfigAndDriverInfoRemote(
    @SerializedName("amountDetails")
    var amountDetails: List<ResponseTaxiPaymentAmountDetailRemote>? = null,
    @SerializedName("carInfo")
    var carInfo: ResponseTaxiPaymentCarInfoRemote? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("driverInfo")
    var driverInfo: ResponseTaxiPaymentDriverInfoRemote? = null,
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("configs")
    var configs: ResponseTaxiPaymentConfigsRemote? = null
)
