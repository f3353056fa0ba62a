/*
 * Gson model for a description block with a keyword list, a note and an integer type, all
 * nullable.
 */
package com.prisalin.app.android.datanetwork.model.congestion.config

import com.google.gson.annotations.SerializedName

data class ResponseCongestionDescriptionRemote(
    @SerializedName("keywords") var keywords: List<String>? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("type") var type: Int? = null
)
