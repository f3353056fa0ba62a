package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so each must be checked before use. Only cardExternalRegistrationMode
 * is a var with a null default, so callers may omit it and set it later. The badgeC2C property
 * keeps the "badge" key string.
 */
data class ResponseBankRemoteC2C(
    @b_2("active")
    val active: Boolean?,
    @b_2("badge")
    val badgeC2C: ResponseBadgeC2CRemote?,
    @b_2("cardBankLogoImageId")
    val cardBankLogoImageId: String?,
    @b_2("cardImageId")
    val cardImageId: String?,
    @b_2("cardPrefixes")
    val cardPrefixes: List<String>?,
    @b_2("cardTransferMethod")
    val cardTransferMethod: Int?,
    @b_2("code")
    val code: String?,
    @b_2("colorRange")
    val colorRange: List<Int>?,
    @b_2("directDebit")
    val directDebit: ResponseDirectDebitC2CRemote?,
    @b_2("imageId")
    val imageId: String?,
    @b_2("name")
    val name: String?,
    @b_2("profileCert")
    val profileCert: String?,
    @b_2("profileCertUrl")
    val profileCertUrl: String?,
    @b_2("providerImages")
    val providerImages: List<String>?,
    @b_2("shouldVerify")
    val shouldVerify: Boolean?,
    @b_2("uid")
    val uid: String?,
    @b_2("xferCert")
    val xferCert: String?,
    @b_2("xferCertFileUrl")
    val xferCertFileUrl: String?,
    @b_2("cardExternalRegistrationMode")
    var cardExternalRegistrationMode: Int? = null
)
