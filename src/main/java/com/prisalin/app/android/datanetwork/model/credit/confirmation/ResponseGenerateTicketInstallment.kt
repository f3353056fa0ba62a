/*
 * Gson-mapped reply to the installment ticket request, pairing a result status with the generated
 * ticket string, both nullable.
 */
package com.prisalin.app.android.datanetwork.model.credit.confirmation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseGenerateTicketInstallment(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("ticket") var ticket: String? = null
)
