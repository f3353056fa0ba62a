/*
 * Holds a cheque owner's address and contact fields as Gson reads them from JSON, each field
 * matched to the key in its SerializedName annotation.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and has no default, so any key missing from the JSON leaves that field
 * null.
 */
data class ResponseChequeOwnerRemote(
    @SerializedName("address")
    val address: String?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("cityUid")
    val cityUid: String?,
    @SerializedName("provinceUid")
    val provinceUid: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("plaqueNo")
    val plaqueNo: String?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?
)
