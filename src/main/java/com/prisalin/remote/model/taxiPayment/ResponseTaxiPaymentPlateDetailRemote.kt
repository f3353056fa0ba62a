/*
 * Gson-mapped plate details held as nullable strings; the JSON key platePlainText fills the
 * property plateText, so the annotation, not the property name, sets the wire name.
 */
package com.prisalin.remote.model.taxiPayment

import com.google.gson.annotations.SerializedName

data class ResponseTaxiPaymentPlateDetailRemote(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("fontColor")
    var fontColor: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("platePlainText")
    var plateText: String? = null,
)
