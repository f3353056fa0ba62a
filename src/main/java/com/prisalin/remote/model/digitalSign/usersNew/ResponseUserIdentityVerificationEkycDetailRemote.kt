/*
 * Carries the identity details of an eKYC check, bound to JSON keys by @SerializedName. Every
 * property is read-only and is null when its key is absent.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.prisalin.remote.model.credit.ibanProfile.ResponseOwnersInfoItemRemote

import com.google.gson.annotations.SerializedName

/**
 * Both name fields reuse the credit owner-info item type, but fatherName is a plain string here,
 * not a nested object.
 */
data class ResponseUserIdentityVerificationEkycDetailRemote(
    @SerializedName("name")
    val name: ResponseOwnersInfoItemRemote? = null,
    @SerializedName("englishName")
    val englishName: ResponseOwnersInfoItemRemote? = null,
    @SerializedName("fatherName")
    val fatherName: String? = null,
    @SerializedName("birthDate")
    val birthDate: Long? = null,
    @SerializedName("nationalCard")
    val nationalCard: ResponseNationalCardRemote? = null,
    @SerializedName("address")
    val address: ResponseAddressRemote? = null
)
