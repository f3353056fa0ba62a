/*
 * Models the update-state reply read from JSON: a shared Result, title and message text, an image
 * id, a store link and two update flags.
 */
package com.prisalin.remote.model.user

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Both flags are nullable Booleans, so callers must handle a missing key (null) separately from
 * false.
 */
data class ResponseUpdateStateRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("imageId") var imageId: String? = null,
        @SerializedName("storeUrl") var storeUrl: String? = null,
        @SerializedName("updateAvailable") var updateAvailable: Boolean? = null,
        @SerializedName("forceUpdate") var forceUpdate: Boolean? = null
)
