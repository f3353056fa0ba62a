/*
 * Gson model for a card-to-card payment response that pairs a result with payment info; both are
 * nullable and default to null.
 */
package com.prisalin.app.android.datanetwork.model.card.payment

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponsePaymentCard2Card(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("paymentInfo") var paymentInfo: PaymentInfoCard2Card? = null
)
