/*
 * Request body that Gson writes as contractId and fundProviderCode, both required constructor
 * arguments.
 */
package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName

data class RequestCreditInstallmentPurchaseDetailsRemote(
    @SerializedName("contractId")
        var contractId: String,
    @SerializedName("fundProviderCode")
        var fundProviderCode: Int
)
