/*
 * Holds one nullable label and value string pair, each bound to its JSON key for Gson.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("value")
    var value: String? = null
)
