package com.prisalin.app.android.datanetwork.model.card.add

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Has no plain card number field, only encryptedPan; every property defaults to null.
 */
data class RequestRegisterCard (
@FieldName("cardOwner")
var cardOwner: String? = null,
@FieldName("targetSide")
var targetSide: Boolean? = null,
@FieldName("alias")
var alias: String? = null,
@FieldName("encryptedPan")
var encryptedPan: String? = null,
@FieldName("expireDate")
var expireDate: String? = null,
@FieldName("postfix")
var postfix: String? = null,
@FieldName("prefix")
var prefix: String? = null
)
