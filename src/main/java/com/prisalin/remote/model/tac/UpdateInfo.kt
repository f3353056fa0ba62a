package com.prisalin.remote.model.tac

import com.google.gson.annotations.SerializedName as b_2

/**
 * An absent forceUpdate stays null, not false. Property passswordUpdate carries the annotation key
 * passwordUpdate.
 */
data class UpdateInfo(
        @b_2("updateAvailable")
        var updateAvailable: Boolean? = null,
        @b_2("forceUpdate")
        var forceUpdate: Boolean? = null,
        @b_2("storeUrl")
        var storeUrl: String? = null,
        @b_2("releaseNoteUrl")
        var releaseNoteUrl: String? = null,
        @b_2("passwordUpdate")
        var passswordUpdate: Boolean? = null
)
