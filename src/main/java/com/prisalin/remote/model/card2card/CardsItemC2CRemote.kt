package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor. The SerializedName keys differ from some property names: "imageId" sits on imageIdPattern,
 * imageId carries "logoImageId", and "cardOwner" sits on ownerName.
 */
data class CardsItemC2CRemote(
    @field:SerializedName("pinned")
    var pinned: Boolean? = null,
    @field:SerializedName("imageId")
    var imageIdPattern: String? = null,
    @field:SerializedName("logoImageId")
    var imageId: String? = null,
    @field:SerializedName("cardOwner")
    var ownerName: String? = null,
    @field:SerializedName("colorRange")
    var colorRange: MutableList<Int>? = null,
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
    var pinnedValue: Long? = null,
    @field:SerializedName("pan")
    var pan: String? = null,
    @field:SerializedName("active")
    var active: Boolean? = null,
    @field:SerializedName("bankCode")
    var bankCode: String? = null,
    @field:SerializedName("cardTypes")
    var cardTypes: MutableList<Int>? = null,
    @field:SerializedName("cardZones")
    var cardZones: MutableList<Int>? = null,
    @field:SerializedName("externalRegistrationMode")
    var cardExternalRegistrationMode: Int? = null,
    @field:SerializedName("expired")
    var expired: Boolean? = null,
    @field:SerializedName("attachedServiceType")
    var attachedServiceType: MutableList<Int>? = null,
    @field:SerializedName("badge")
    var badge: BadgeRemote? = null
)
