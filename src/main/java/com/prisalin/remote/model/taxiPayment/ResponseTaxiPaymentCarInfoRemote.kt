/*
 * Describes the taxi car in a payment response, with its plate detail as a nested object. Any key
 * missing from the JSON leaves its field null.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentCarInfoRemote(
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("maxPassengerCount")
    var maxPassengerCount: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("plateDetail")
    var plateDetail: ResponseTaxiPaymentPlateDetailRemote? = null
)
