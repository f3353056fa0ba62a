package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable with a null default, so callers must treat any flag or URL as
 * possibly absent.
 */
data class UpdateInfo(
        @field:b_2("updateAvailable")
        var updateAvailable: Boolean? = null,
        @field:b_2("forceUpdate")
        var forceUpdate: Boolean? = null,
        @field:b_2("storeUrl")
        var storeUrl: String? = null,
        @field:b_2("releaseNoteUrl")
        var releaseNoteUrl: String? = null,
        @field:b_2("passwordUpdate")
        var passswordUpdate: Boolean? = null
)
