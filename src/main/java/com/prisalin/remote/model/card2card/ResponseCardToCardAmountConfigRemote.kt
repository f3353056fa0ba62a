package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as JsonName

/**
 * No defaults: each field must be supplied, though any may be null.
 */
data class ResponseCardToCardAmountConfigRemote(
    @JsonName("maxAmount") val maxAmount: Int?,
    @JsonName("minAmount") val minAmount: Int?,
    @JsonName("trace") val trace: String?
)
