package com.prisalin.app.android.datanetwork.model.credit.confirmation

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable with null defaults, so either may be left unset.
 */
data class RequestGenerateTicketInstallment(
        @b_2("amount") var amount: Long? = null,
        @b_2("contractTrackingCode") var contractTrackingCode: String? = null
)
