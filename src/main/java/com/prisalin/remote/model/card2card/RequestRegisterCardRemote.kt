package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Properties are val with null defaults, so set them at construction only.
 */
data class RequestRegisterCardRemote(
    @field:b_2("targetSide")
    val targetSide: Boolean? = null,
    @field:b_2("encryptedPan")
    val encryptedPan: String? = null,
    @field:b_2("postfix")
    val postfix: String? = null,
    @field:b_2("prefix")
    val prefix: String? = null,
    @field:b_2("cardOwner")
    val cardOwner: String? = null
)
