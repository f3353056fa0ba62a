/*
 * Gson model for a transaction detail response: result, payment result, status, color, images,
 * amount, message, activity info, share and back flags, redirect and top description. Gson finds
 * each field by its SerializedName key, so a property can be renamed without changing parsing.
 */
package com.prisalin.remote.model.transactions.detail

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result
import java.util.LinkedHashMap

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor for Gson to use,
 * and keys missing from the JSON keep their defaults: autoRedirect stays true unless the JSON sets
 * it. activityInfo maps integer keys to string-to-string maps, both kept in insertion order.
 */
data class ResponseTransactionDetailsDeepLink(
    @field:SerializedName("result")
    val result: Result? = null,
    @field:SerializedName("paymentResult")
    val paymentResult: Int? = null,
    @field:SerializedName("payInfo")
    var payInfo: String? = null,
    @field:SerializedName("status")
    var status: String? = null,
    @field:SerializedName("color")
    var color: Int? = null,
    @field:SerializedName("imageId")
    var imageId: String? = null,
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("amount")
    var amount: Int? = null,
    @field:SerializedName("message")
    var message: String? = null,
    @field:SerializedName("messageImageId")
    var messageImageId: String? = null,
    @field:SerializedName("activityInfo")
    var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, String>>? = null,
    @field:SerializedName("shareEnabled")
    var isShareEnable: Boolean? = null,
    @field:SerializedName("backEnabled")
    var isBackEnable: Boolean? = null,
    @field:SerializedName("autoRedirect")
    var autoRedirect: Boolean = true,
    @field:SerializedName("redirectDetail")
    var redirectDetail: InAppRedirectDetailDeepLink? = null,
    @field:SerializedName("topDescription")
    var topDescription: ResponseTransactionDetailsTopDescriptionDeepLink? = null
)
