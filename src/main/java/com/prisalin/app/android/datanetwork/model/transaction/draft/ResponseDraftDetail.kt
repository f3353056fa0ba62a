/*
 * Holds a draft transaction detail response that Gson fills from the JSON keys named in each
 * SerializedName annotation. Every field is nullable and defaults to null, so a key missing from
 * the JSON leaves its field null.
 */
package com.prisalin.app.android.datanetwork.model.transaction.draft

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result
import com.prisalin.app.android.datanetwork.model.transaction.detail.ActivityDetail

/**
 * The detailInfo key is read into activityInfo as a map of Int keys to maps of String keys, and
 * LinkedHashMap keeps both levels in insertion order.
 */
data class ResponseDraftDetail(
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
    var activityInfo: LinkedHashMap<Int, LinkedHashMap<String, ActivityDetail>>? = null,
    @SerializedName("ticket")
    var ticket: String? = null,
    @SerializedName("fallbackUrl")
    var fallbackUrl: String? = null
)
