/*
 * Gson reads one congestion entry, a Long date and an Int amount, leaving each null when missing.
 */
package com.prisalin.app.android.datanetwork.model.congestion.inquiry

import com.google.gson.annotations.SerializedName

data class CongestionInfoItem(
    @SerializedName("date") var date: Long? = null,
    @SerializedName("amount") var amount: Int? = null
)
