/*
 * Gson reply model for update state, combining a base Result with title, message, imageId,
 * storeUrl and two update flags.
 */
package com.prisalin.remote.model.appconfig

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.base.Result

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null and must
 * be checked before filling non-null models.
 */
@Keep
data class ResponseForceUpdateStateRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("storeUrl")
        var storeUrl: String? = null,
        @SerializedName("updateAvailable")
        var updateAvailable: Boolean? = null,
        @SerializedName("forceUpdate")
        var forceUpdate: Boolean? = null
)
