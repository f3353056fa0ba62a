/*
 * Gson-mapped request that carries an encrypted PAN with its prefix, postfix, cardOwner and a
 * targetSide flag.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * The fields are read-only vals, but each defaults to null, so named arguments can supply any
 * subset at construction.
 */
data class RequestRegisterCardRemote(
    @field:SerializedName("targetSide")
    val targetSide: Boolean? = null,
    @field:SerializedName("encryptedPan")
    val encryptedPan: String? = null,
    @field:SerializedName("postfix")
    val postfix: String? = null,
    @field:SerializedName("prefix")
    val prefix: String? = null,
    @field:SerializedName("cardOwner")
    val cardOwner: String? = null
)
