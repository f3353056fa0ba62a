/*
 * Gson fills this draft transaction detail response from JSON. Every property is nullable and
 * stays null when its key is absent.
 */
package com.prisalin.remote.model.transactionDetail

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * activityInfo reads the JSON key detailInfo. Its ordered outer maps and its inner detail objects
 * may each be null.
 */
data class ResponseDraftTransActionDetails(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("detailInfo")
        var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetail?>?>? = null,
        @SerializedName("ticket")
        var ticket: String? = null,
        @SerializedName("fallbackUrl")
        var fallbackUrl: String? = null
)
