/*
 * Reads the same JSON keys as Description, but the "keywords" list goes into the property bolds.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class ResonseBillConfigDescription(
    @SerializedName("keywords")
    var bolds: List<String?>? = null,
    @SerializedName("note")
    var note: String? = null
)
