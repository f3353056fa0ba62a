package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field, including the nested plateDetail, may be null and needs a check before use.
 */
data class ResponseTaxiPaymentCarInfoRemote(
    @b_2("icon")
    var icon: String? = null,
    @b_2("maxPassengerCount")
    var maxPassengerCount: Int? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("plateDetail")
    var plateDetail: ResponseTaxiPaymentPlateDetailRemote? = null
)
