package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments and
 * any field not set stays null. The key "imageId" is held in imageIdPattern, while "logoImageId"
 * is held in imageId.
 */
data class CardsItemRemote(
        @b_2("pinned")
        var pinned: Boolean? = null,
        @b_2("imageId")
        var imageIdPattern: String? = null,
        @b_2("logoImageId")
        var imageId: String? = null,
        @b_2("cardOwner")
        var ownerName: String? = null,
        @b_2("colorRange")
        var colorRange: List<Int>? = null,
        @b_2("prefix")
        var prefix: String? = null,
        @b_2("alias")
        var alias: String? = null,
        @b_2("expireDate")
        var expireDate: String? = null,
        @b_2("bankName")
        var bankName: String? = null,
        @b_2("postfix")
        var postfix: String? = null,
        @b_2("cardIndex")
        var cardIndex: String? = null,
        @b_2("requestDate")
        var requestDate: Long? = null,
        @b_2("pinnedValue")
        var pinnedValue: Long? = null,
        @b_2("pan")
        var pan: String? = null,
        @b_2("active")
        var active: Boolean? = null,
        @b_2("bankCode")
        var bankCode: String? = null,
        @b_2("cardTypes")
        var cardTypes: List<Int>? = null,
        @b_2("cardZones")
        var cardZones: List<Int>? = null,
        @b_2("externalRegistrationMode")
        var cardExternalRegistrationMode: Int? = null
)
