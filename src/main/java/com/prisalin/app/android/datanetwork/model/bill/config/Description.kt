/*
 * Maps a JSON object with keywords and a note, and keeps null list elements as null.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("keywords")
    var keywords: List<String?>? = null,
    @SerializedName("note")
    var note: String? = null
)
