/*
 * Card-registration request body that carries the pan in encryptedPan alongside prefix, postfix,
 * owner, expiry and targetSide, each written under its @SerializedName key.
 */
package com.prisalin.remote.model.card2card.register

import com.google.gson.annotations.SerializedName

/**
 * As a data class it gets value-based equals, hashCode and copy.
 */
data class RequestRegisterCardRemote(
    @SerializedName("cardOwner")
    var cardOwner: String? = null,

    @SerializedName("encryptedPan")
    var encryptedPan: String? = null,

    @SerializedName("postfix")
    var postfix: String? = null,

    @SerializedName("prefix")
    var prefix: String? = null,

    @SerializedName("targetSide")
    var targetSide: Boolean? = null,

    @SerializedName("expireDate")
    var expireDate: String? = null
)
