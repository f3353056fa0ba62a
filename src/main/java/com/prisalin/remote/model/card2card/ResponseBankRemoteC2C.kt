/*
 * Gson maps one bank entry of a card-to-card response onto this class, with each JSON key bound by
 * @SerializedName, so a property name such as badgeC2C can differ from its wire key.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because a key missing from the JSON is left null; only
 * cardExternalRegistrationMode is a var with a default, so it alone can be reassigned after
 * parsing.
 */
data class ResponseBankRemoteC2C(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("badge")
    val badgeC2C: ResponseBadgeC2CRemote?,
    @SerializedName("cardBankLogoImageId")
    val cardBankLogoImageId: String?,
    @SerializedName("cardImageId")
    val cardImageId: String?,
    @SerializedName("cardPrefixes")
    val cardPrefixes: List<String>?,
    @SerializedName("cardTransferMethod")
    val cardTransferMethod: Int?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("colorRange")
    val colorRange: List<Int>?,
    @SerializedName("directDebit")
    val directDebit: ResponseDirectDebitC2CRemote?,
    @SerializedName("imageId")
    val imageId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("profileCert")
    val profileCert: String?,
    @SerializedName("profileCertUrl")
    val profileCertUrl: String?,
    @SerializedName("providerImages")
    val providerImages: List<String>?,
    @SerializedName("shouldVerify")
    val shouldVerify: Boolean?,
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("xferCert")
    val xferCert: String?,
    @SerializedName("xferCertFileUrl")
    val xferCertFileUrl: String?,
    @SerializedName("cardExternalRegistrationMode")
    var cardExternalRegistrationMode: Int? = null
)
