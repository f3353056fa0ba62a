/*
 * Carries update-check flags and links parsed from JSON by Gson, with each key mapped through its
 * SerializedName annotation.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "passwordUpdate" fills passswordUpdate, since the annotation, not the property
 * name, decides the mapping.
 */
data class UpdateInfo(
        @field:SerializedName("updateAvailable")
        var updateAvailable: Boolean? = null,
        @field:SerializedName("forceUpdate")
        var forceUpdate: Boolean? = null,
        @field:SerializedName("storeUrl")
        var storeUrl: String? = null,
        @field:SerializedName("releaseNoteUrl")
        var releaseNoteUrl: String? = null,
        @field:SerializedName("passwordUpdate")
        var passswordUpdate: Boolean? = null
)
