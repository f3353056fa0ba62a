package com.prisalin.app.android.datanetwork.model.congestion.inquiry

import com.google.gson.annotations.SerializedName as b_2

/**
 * Date and amount are nullable and default to null; check before arithmetic.
 */
data class CongestionInfoItem(
    @b_2("date") var date: Long? = null,
    @b_2("amount") var amount: Int? = null
)
