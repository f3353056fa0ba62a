/*
 * Holds one card's details as read by Gson from a JSON reply, one property per JSON key. Every
 * property is nullable and defaults to null, so a key that is absent or null in the reply leaves
 * its property null. Callers must check each property before using it.
 */
package com.prisalin.remote.model.card2card.register

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use. requestDate and pinnedValue are read as JSON integers, while colorRange and
 * cardTypes are read as JSON arrays of integers.
 */
data class ResponseRegisterCardInfoRemote(
        @SerializedName("active")
        var active: Boolean? = null,
        @SerializedName("pinned")
        var pinned: Boolean? = null,
        @SerializedName("alias")
        var alias: String? = null,
        @SerializedName("bankCode")
        var bankCode: String? = null,
        @SerializedName("bankName")
        var bankName: String? = null,
        @SerializedName("cardIndex")
        var cardIndex: String? = null,
        @SerializedName("cardOwner")
        var cardOwner: String? = null,
        @SerializedName("expireDate")
        var expireDate: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("postfix")
        var postfix: String? = null,
        @SerializedName("prefix")
        var prefix: String? = null,
        @SerializedName("requestDate")
        var requestDate: Int? = null,
        @SerializedName("pinnedValue")
        var pinnedValue: Int? = null,
        @SerializedName("colorRange")
        var colorRange: List<Int>? = null,
        @SerializedName("cardTypes")
        var cardTypes: List<Int>? = null
)
