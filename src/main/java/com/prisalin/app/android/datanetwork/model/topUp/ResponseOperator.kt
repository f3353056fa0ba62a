/*
 * Response pairing a shared Result with the operator DTO; each comes from its own JSON key and
 * stays null if missing.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseOperator(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("topUpOperatorDto")
        var topUpOperatorDto: TopUpOperatorDto? = null
)
