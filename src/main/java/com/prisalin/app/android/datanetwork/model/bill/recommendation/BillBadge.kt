/*
 * Carries a badge that Gson reads from JSON: its text, plus text and background colors held as
 * nullable Int values.
 */
package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName

data class BillBadge(
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("textColor")
    var textColor: Int? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: Int? = null
)
