package com.prisalin.remote.model.credit.profile

import com.google.gson.annotations.SerializedName as b_2

/**
 * Properties plaque and unit use the keys addressNo and addressUnit; every field defaults to null.
 */
data class RequestUpdateCreditProfileRemote(
    @b_2("postalCode")
    var postalCode: String? = null,
    @b_2("address")
    var address: String? = null,
    @b_2("cityUid")
    var cityUid: String? = null,
    @b_2("provinceUid")
    var provinceUid: String? = null,
    @b_2("addressNo")
    var plaque: String? = null,
    @b_2("addressUnit")
    var unit: String? = null,
    @b_2("phoneNumber")
    var phoneNumber: String? = null
)
