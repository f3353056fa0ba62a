/*
 * Gson model pairing a label's text value with its background colour, both held as nullable
 * strings.
 */
package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.google.gson.annotations.SerializedName

data class Label(
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null
)
