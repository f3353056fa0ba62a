package com.prisalin.remote.model.cashin

import com.google.gson.annotations.SerializedName as b_2

/**
 * The amount is a non-null Long with no default, so every request must carry one.
 */
data class RequestCashInRemote(
    @b_2("amount")
    val amount: Long
)
