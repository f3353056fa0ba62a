/*
 * Gson fills these two optional strings from the JSON keys successfulPayment and failedPayment.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class PaymentEventDetailRemote(
        @SerializedName("successfulPayment") var successEvent: String? = null,
        @SerializedName("failedPayment") var failureEvent: String? = null
)
