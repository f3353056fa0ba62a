/*
 * Holds one card record parsed from JSON by Gson; each property is nullable with a null default,
 * so an absent key leaves it null.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

/**
 * SerializedName sits on each backing field for Gson; imageIdPattern reads the JSON key imageId,
 * while imageId reads logoImageId.
 */
data class ResponseCardsItemRemote(
    @field:SerializedName("pinned")
    var pinned: Boolean? = null,

    @field:SerializedName("imageId")
    var imageIdPattern: String? = null,

    @field:SerializedName("logoImageId")
    var imageId: String? = null,

    @field:SerializedName("cardOwner")
    var cardOwner: String? = null,

    @field:SerializedName("colorRange")
    var colorRange: List<Int>? = null,

    @field:SerializedName("prefix")
    var prefix: String? = null,

    @field:SerializedName("alias")
    var alias: String? = null,

    @field:SerializedName("expireDate")
    var expireDate: String? = null,

    @field:SerializedName("bankName")
    var bankName: String? = null,

    @field:SerializedName("postfix")
    var postfix: String? = null,

    @field:SerializedName("cardIndex")
    var cardIndex: String? = null,

    @field:SerializedName("requestDate")
    var requestDate: Long? = null,

    @field:SerializedName("pinnedValue")
    var pinnedValue: Long? = null
)
