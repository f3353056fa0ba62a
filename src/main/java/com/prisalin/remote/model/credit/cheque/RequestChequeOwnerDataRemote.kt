package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so an instance can be built from only the parts of the owner's
 * data that are known.
 */
data class RequestChequeOwnerDataRemote(
    @b_2("address") val address: String? = null,
    @b_2("province") val province: String? = null,
    @b_2("city") val city: String? = null,
    @b_2("cityUid") val cityUid: String? = null,
    @b_2("provinceUid") val provinceUid: String? = null,
    @b_2("postalCode") val postalCode: String? = null,
    @b_2("cellNumber") val cellNumber: String? = null,
    @b_2("plaqueNo") val plaqueNo: String? = null,
    @b_2("unit") val unit: String? = null,
    @b_2("phoneNumber") val phoneNumber: String? = null

)
