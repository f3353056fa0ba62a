package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor. The b_2 keys differ from some property names: "imageId" sits on imageIdPattern,
 * imageId carries "logoImageId", and "cardOwner" sits on ownerName.
 */
data class CardsItemC2CRemote(
    @field:b_2("pinned")
    var pinned: Boolean? = null,
    @field:b_2("imageId")
    var imageIdPattern: String? = null,
    @field:b_2("logoImageId")
    var imageId: String? = null,
    @field:b_2("cardOwner")
    var ownerName: String? = null,
    @field:b_2("colorRange")
    var colorRange: MutableList<Int>? = null,
    @field:b_2("prefix")
    var prefix: String? = null,
    @field:b_2("alias")
    var alias: String? = null,
    @field:b_2("expireDate")
    var expireDate: String? = null,
    @field:b_2("bankName")
    var bankName: String? = null,
    @field:b_2("postfix")
    var postfix: String? = null,
    @field:b_2("cardIndex")
    var cardIndex: String? = null,
    @field:b_2("requestDate")
    var requestDate: Long? = null,
    @field:b_2("pinnedValue")
    var pinnedValue: Long? = null,
    @field:b_2("pan")
    var pan: String? = null,
    @field:b_2("active")
    var active: Boolean? = null,
    @field:b_2("bankCode")
    var bankCode: String? = null,
    @field:b_2("cardTypes")
    var cardTypes: MutableList<Int>? = null,
    @field:b_2("cardZones")
    var cardZones: MutableList<Int>? = null,
    @field:b_2("externalRegistrationMode")
    var cardExternalRegistrationMode: Int? = null,
    @field:b_2("expired")
    var expired: Boolean? = null,
    @field:b_2("attachedServiceType")
    var attachedServiceType: MutableList<Int>? = null,
    @field:b_2("badge")
    var badge: BadgeRemote? = null
)
