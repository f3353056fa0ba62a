package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * colors holds Int values and may be null or empty.
 */
data class ResponseTaxiPaymentPaymentCardRemote(
    @b_2("carTitle")
    var carTitle: String? = null,
    @b_2("colors")
    var colors: List<Int>? = null,
    @b_2("lineTitle")
    var lineTitle: String? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("icon")
    var icon: String? = null,
)
