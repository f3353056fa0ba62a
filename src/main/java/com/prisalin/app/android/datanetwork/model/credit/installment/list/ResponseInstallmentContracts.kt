/*
 * Gson maps the installment contract list response key by key onto these nullable fields, nesting
 * this package's other model classes.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseInstallmentContracts(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("contractSummaryList")
    var contractSummaries: List<ContractSummariesItem>? = null,
    @SerializedName("contractSummaryHeader")
    var contractSummeryHeader: ContractSummaryHeader? = null,
    @SerializedName("contractSummaryMessage")
    var contractSummaryMessage: ContractSummaryMessage? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("optionalItems")
    var optionalItems: List<ResponseOptioalItems>? = null
)
