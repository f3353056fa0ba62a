package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so callers must handle either being absent.
 */
data class PaymentEventDetailRemote(
        @b_2("successfulPayment") var successEvent: String? = null,
        @b_2("failedPayment") var failureEvent: String? = null
)
