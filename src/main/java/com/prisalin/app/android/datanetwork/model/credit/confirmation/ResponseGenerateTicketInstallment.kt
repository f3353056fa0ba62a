package com.prisalin.app.android.datanetwork.model.credit.confirmation

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * ticket stays null until set, so callers must check it before use.
 */
data class ResponseGenerateTicketInstallment(
        @b_2("result") var result: Result? = null,
        @b_2("ticket") var ticket: String? = null
)
