package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a nullable var defaulting to null. The generated hashCode covers these mutable
 * fields, so changing one while the object is a hash key breaks lookup.
 */
data class CardInfoC2CRemote(
    @b_2("bankCode")
    var bankCode: String? = null,
    @b_2("pinned")
    var pinned: Boolean? = null,
    @b_2("pinnedValue")
    var pinnedValue: Long? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("logoImageId")
    var logoImageId: String? = null,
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
