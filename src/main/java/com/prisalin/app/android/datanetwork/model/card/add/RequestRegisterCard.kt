/*
 * Request body for registering a card, sent through Gson under the keys shown.
 */
package com.prisalin.app.android.datanetwork.model.card.add

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor. A caller
 * can build an empty instance and set cardOwner, alias, encryptedPan, expireDate, prefix, postfix
 * and the targetSide flag one at a time.
 */
data class RequestRegisterCard (
@SerializedName("cardOwner")
var cardOwner: String? = null,
@SerializedName("targetSide")
var targetSide: Boolean? = null,
@SerializedName("alias")
var alias: String? = null,
@SerializedName("encryptedPan")
var encryptedPan: String? = null,
@SerializedName("expireDate")
var expireDate: String? = null,
@SerializedName("postfix")
var postfix: String? = null,
@SerializedName("prefix")
var prefix: String? = null
)
