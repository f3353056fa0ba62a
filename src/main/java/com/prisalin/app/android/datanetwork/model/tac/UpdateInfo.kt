package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName as b_2

/**
 * Flags are nullable, so null stays distinct from false and callers must pick the default.
 */
data class UpdateInfo (

    @b_2("updateAvailable") var updateAvailable: Boolean? = null,
    @b_2("forceUpdate") var forceUpdate: Boolean? = null,
    @b_2("storeUrl") var storeUrl: String? = null,
    @b_2("releaseNoteUrl") var releaseNoteUrl: String? = null,
    @b_2("passwordUpdate") var passswordUpdate: Boolean? = null
)
