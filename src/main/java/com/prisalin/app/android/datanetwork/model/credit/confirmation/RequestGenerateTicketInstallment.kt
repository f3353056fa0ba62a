/*
 * Gson request body for generating an installment ticket from an amount and a contract tracking
 * code.
 */
package com.prisalin.app.android.datanetwork.model.credit.confirmation

import com.google.gson.annotations.SerializedName

data class RequestGenerateTicketInstallment(
        @SerializedName("amount") var amount: Long? = null,
        @SerializedName("contractTrackingCode") var contractTrackingCode: String? = null
)
