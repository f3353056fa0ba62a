/*
 * Maps a Gson-parsed response for a credit digital-sign state screen, holding a result object, the
 * page title, title, message, image id, button label and featureName value.
 */
package com.prisalin.remote.model.credit.creditDigitalSign

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists, and result starts as an empty
 * Result() while the other fields start as null.
 */
data class ResponseCreditDigitalSignStateRemote(
        @field:SerializedName("result")
        var result: Result? = Result(),
        @field:SerializedName("pageTitle")
        var pageTitle: String? = null,
        @field:SerializedName("title")
        var title: String? = null,
        @field:SerializedName("message")
        var message: String? = null,
        @field:SerializedName("imageId")
        var imageId: String? = null,
        @field:SerializedName("buttonLabel")
        var buttonLabel: String? = null,
        @field:SerializedName("featureName")
        var featureName: Int? = null
)
