package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName as b_2

/**
 * plateText is annotated "platePlainText", not its own name; fields default null.
 */
data class ResponseTaxiPaymentPlateDetailRemote(
    @b_2("code")
    var code: String? = null,
    @b_2("color")
    var color: String? = null,
    @b_2("fontColor")
    var fontColor: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("platePlainText")
    var plateText: String? = null,
)
