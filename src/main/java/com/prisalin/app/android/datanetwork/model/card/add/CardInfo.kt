package com.prisalin.app.android.datanetwork.model.card.add

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from their SerializedName keys: imageIdPattern carries "imageId" and imageId carries
 * "logoImageId". Every field defaults to null, so an unset one stays null.
 */
data class CardInfo(
    @SerializedName("bankCode")
    var bankCode: String? = null,
    @SerializedName("pinned")
    var pinned: Boolean? = null,
    @SerializedName("pinnedValue")
    var pinnedValue: Long? = null,
    @SerializedName("imageId")
    var imageIdPattern: String? = null,
    @SerializedName("logoImageId")
    var imageId: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null,
    @SerializedName("prefix")
    var prefix: String? = null,
    @SerializedName("cardOwner")
    var cardOwner: String? = null,
    @SerializedName("bankName")
    var bankName: String? = null,
    @SerializedName("cardIndex")
    var cardIndex: String? = null,
    @SerializedName("requestDate")
    var requestDate: Long? = null,
    @SerializedName("alias")
    var alias: String? = null,
    @SerializedName("expireDate")
    var expireDate: String? = null,
    @SerializedName("postfix")
    var postfix: String? = null
)
