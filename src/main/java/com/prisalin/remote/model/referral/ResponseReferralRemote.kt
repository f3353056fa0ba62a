/*
 * Gson response model holding a result plus an image id, a URL and three text blocks.
 */
package com.prisalin.remote.model.referral

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every field is a mutable nullable var that defaults to null, so any key missing from the JSON
 * leaves its field null.
 */
data class ResponseReferralRemote(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("imageId")
    var imageId: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("topContent")
    var topContent: String? = null,

    @SerializedName("bottomContent")
    var bottomContent: String? = null
)
