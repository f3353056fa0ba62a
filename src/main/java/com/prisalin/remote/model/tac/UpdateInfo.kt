/*
 * Gson model of update state: availability and force flags, store and release note URLs, and a
 * password flag. The SerializedName keys, not the property names, decide the JSON fields.
 */
package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null when its key is missing, so a null flag differs from false.
 */
data class UpdateInfo(
        @SerializedName("updateAvailable")
        var updateAvailable: Boolean? = null,
        @SerializedName("forceUpdate")
        var forceUpdate: Boolean? = null,
        @SerializedName("storeUrl")
        var storeUrl: String? = null,
        @SerializedName("releaseNoteUrl")
        var releaseNoteUrl: String? = null,
        @SerializedName("passwordUpdate")
        var passswordUpdate: Boolean? = null
)
