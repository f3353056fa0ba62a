package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both values must be supplied. Neither is nullable or has a default.
 */
data class RequestCreditInstallmentPurchaseDetailsRemote(
    @b_2("contractId")
        var contractId: String,
    @b_2("fundProviderCode")
        var fundProviderCode: Int
)
