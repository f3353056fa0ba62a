package com.prisalin.app.android.datanetwork.model.card.add

import com.google.gson.annotations.SerializedName as b_2

/**
 * Property names differ from their b_2 keys: imageIdPattern carries "imageId" and imageId carries
 * "logoImageId". Every field defaults to null, so an unset one stays null.
 */
data class CardInfo(
    @b_2("bankCode")
    var bankCode: String? = null,
    @b_2("pinned")
    var pinned: Boolean? = null,
    @b_2("pinnedValue")
    var pinnedValue: Long? = null,
    @b_2("imageId")
    var imageIdPattern: String? = null,
    @b_2("logoImageId")
    var imageId: String? = null,
    @b_2("colorRange")
    var colorRange: List<Int>? = null,
    @b_2("prefix")
    var prefix: String? = null,
    @b_2("cardOwner")
    var cardOwner: String? = null,
    @b_2("bankName")
    var bankName: String? = null,
    @b_2("cardIndex")
    var cardIndex: String? = null,
    @b_2("requestDate")
    var requestDate: Long? = null,
    @b_2("alias")
    var alias: String? = null,
    @b_2("expireDate")
    var expireDate: String? = null,
    @b_2("postfix")
    var postfix: String? = null
)
