package com.prisalin.remote.model.digitalSign.usersNew

import com.prisalin.remote.model.credit.ibanProfile.ResponseOwnersInfoItemRemote

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the user detail model, fatherName is a plain String and birthDate a Long, and both name
 * fields reuse the IBAN-profile owner item type.
 */
data class ResponseUserIdentityVerificationEkycDetailRemote(
    @b_2("name")
    val name: ResponseOwnersInfoItemRemote? = null,
    @b_2("englishName")
    val englishName: ResponseOwnersInfoItemRemote? = null,
    @b_2("fatherName")
    val fatherName: String? = null,
    @b_2("birthDate")
    val birthDate: Long? = null,
    @b_2("nationalCard")
    val nationalCard: ResponseNationalCardRemote? = null,
    @b_2("address")
    val address: ResponseAddressRemote? = null
)
