/*
 * Mutable record that Gson fills from JSON, with every field nullable and defaulting to null so
 * that absent keys stay null. Numbers use nullable Long, Boolean and Int types, so null marks a
 * missing value rather than zero or false.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, its equals, hashCode and copy cover all fourteen fields.
 */
data class CardInfoC2CRemote(
    @SerializedName("bankCode")
    var bankCode: String? = null,
    @SerializedName("pinned")
    var pinned: Boolean? = null,
    @SerializedName("pinnedValue")
    var pinnedValue: Long? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("logoImageId")
    var logoImageId: String? = null,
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
