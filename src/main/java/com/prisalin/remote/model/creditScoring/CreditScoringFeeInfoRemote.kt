/*
 * Holds fee, tax and total amounts as strings; each defaults to empty, but an explicit JSON null
 * still yields null.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class CreditScoringFeeInfoRemote(
    @SerializedName("fee")
    var feeAmount: String? = "",
    @SerializedName("tax")
    var taxAmount: String? = "",
    @SerializedName("total")
    var totalAmount: String? = ""
)
