/*
 * Gson model for one card entry in a card-to-card response, where every property is nullable and
 * defaults to null. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor, so JSON keys that are absent stay null.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Property names do not always match the JSON keys: "imageId" fills imageIdPattern, "logoImageId"
 * fills imageId, "cardOwner" fills ownerName and "externalRegistrationMode" fills
 * cardExternalRegistrationMode.
 */
data class CardsItemRemote(
        @SerializedName("pinned")
        var pinned: Boolean? = null,
        @SerializedName("imageId")
        var imageIdPattern: String? = null,
        @SerializedName("logoImageId")
        var imageId: String? = null,
        @SerializedName("cardOwner")
        var ownerName: String? = null,
        @SerializedName("colorRange")
        var colorRange: List<Int>? = null,
        @SerializedName("prefix")
        var prefix: String? = null,
        @SerializedName("alias")
        var alias: String? = null,
        @SerializedName("expireDate")
        var expireDate: String? = null,
        @SerializedName("bankName")
        var bankName: String? = null,
        @SerializedName("postfix")
        var postfix: String? = null,
        @SerializedName("cardIndex")
        var cardIndex: String? = null,
        @SerializedName("requestDate")
        var requestDate: Long? = null,
        @SerializedName("pinnedValue")
        var pinnedValue: Long? = null,
        @SerializedName("pan")
        var pan: String? = null,
        @SerializedName("active")
        var active: Boolean? = null,
        @SerializedName("bankCode")
        var bankCode: String? = null,
        @SerializedName("cardTypes")
        var cardTypes: List<Int>? = null,
        @SerializedName("cardZones")
        var cardZones: List<Int>? = null,
        @SerializedName("externalRegistrationMode")
        var cardExternalRegistrationMode: Int? = null
)
