/*
 * Models the single "contractSummaryHeader" object that Gson reads into
 * ResponseInstallmentContracts; each field stays null when its key is missing.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

data class ContractSummaryHeader(
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("debt")
    var debt: Long? = null,
    @SerializedName("installmentCount")
    var installmentCount: Int? = null,
    @SerializedName("balance")
    var balance: Long? = null
)
