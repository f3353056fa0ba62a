/*
 * Holds a cheque owner's address and contact details as a Gson-mapped body, with each JSON key
 * equal to its property name.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and defaults to null, so callers pass only the fields they have, and
 * on the JVM Kotlin also generates a no-argument constructor.
 */
data class RequestChequeOwnerDataRemote(
    @SerializedName("address") val address: String? = null,
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("cityUid") val cityUid: String? = null,
    @SerializedName("provinceUid") val provinceUid: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("cellNumber") val cellNumber: String? = null,
    @SerializedName("plaqueNo") val plaqueNo: String? = null,
    @SerializedName("unit") val unit: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null

)
