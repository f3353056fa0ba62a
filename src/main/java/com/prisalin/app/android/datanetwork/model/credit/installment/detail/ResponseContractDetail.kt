/*
 * Wraps a contract detail response: a Result plus a list of detail groups, both filled by Gson and
 * null when absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseContractDetail(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("contractDetails")
    var contractDetails: List<ContractDetail>? = null
)
