/*
 * Gson model for a description block holding an optional keyword list and an optional note, both
 * defaulting to null.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.google.gson.annotations.SerializedName

data class ResponseDescriptionRemote(
    @SerializedName("keywords") var keywords: List<String>? = null,
    @SerializedName("note") var note: String? = null
)
