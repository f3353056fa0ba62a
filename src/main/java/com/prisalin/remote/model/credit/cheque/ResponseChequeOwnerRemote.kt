package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and has no default, so each must be passed, even as null.
 */
data class ResponseChequeOwnerRemote(
    @b_2("address")
    val address: String?,
    @b_2("province")
    val province: String?,
    @b_2("city")
    val city: String?,
    @b_2("cityUid")
    val cityUid: String?,
    @b_2("provinceUid")
    val provinceUid: String?,
    @b_2("postalCode")
    val postalCode: String?,
    @b_2("plaqueNo")
    val plaqueNo: String?,
    @b_2("unit")
    val unit: String?,
    @b_2("phoneNumber")
    val phoneNumber: String?
)
