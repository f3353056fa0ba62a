/*
 * Gson model describing whether an app update exists or is forced, with store and release-note
 * links and a password-update flag.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName

/**
 * The JSON key passwordUpdate fills passswordUpdate.
 */
data class UpdateInfo (

    @SerializedName("updateAvailable") var updateAvailable: Boolean? = null,
    @SerializedName("forceUpdate") var forceUpdate: Boolean? = null,
    @SerializedName("storeUrl") var storeUrl: String? = null,
    @SerializedName("releaseNoteUrl") var releaseNoteUrl: String? = null,
    @SerializedName("passwordUpdate") var passswordUpdate: Boolean? = null
)
