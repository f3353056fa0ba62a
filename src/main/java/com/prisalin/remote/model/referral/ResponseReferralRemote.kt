package com.prisalin.remote.model.referral

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must check each one before use.
 */
data class ResponseReferralRemote(
    @b_2("result")
    var result: Result? = null,

    @b_2("imageId")
    var imageId: String? = null,

    @b_2("url")
    var url: String? = null,

    @b_2("content")
    var content: String? = null,

    @b_2("topContent")
    var topContent: String? = null,

    @b_2("bottomContent")
    var bottomContent: String? = null
)
