/*
 * Gson maps an error dialog's title and description text through this class.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

/**
 * Either string stays null when its key is absent.
 */
data class ErrorDialog(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null
)
