/*
 * Request body carrying a credit profile's address and phone fields for Gson to serialize under
 * the annotated JSON keys; every field is nullable and optional.
 */
package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName

data class RequestUpdateCreditProfileRemote(
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("cityUid")
    var cityUid: String? = null,
    @SerializedName("provinceUid")
    var provinceUid: String? = null,
    @SerializedName("addressNo")
    var plaque: String? = null,
    @SerializedName("addressUnit")
    var unit: String? = null,
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null
)
