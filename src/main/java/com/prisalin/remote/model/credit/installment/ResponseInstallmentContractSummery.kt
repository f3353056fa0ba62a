/*
 * Gson-mapped installment summary response that groups a result, a header, header and body
 * messages, the contract list and two boolean flags.
 */
package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves that
 * property null.
 */
data class ResponseInstallmentContractSummery(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("header") var header: ResponseInstallmentHeader? = null,
    @SerializedName("contracts") var contracts: ArrayList<ResponseInstallmentContractsRemote>? = null,
    @SerializedName("headerMessage") var headerMessage: ResponseInstallmentHeaderMessage? = null,
    @SerializedName("bodyMessage") var bodyMessage: ResponseInstallmentBodyMessage? = null,
    @SerializedName("payable") var payable: Boolean? = null,
    @SerializedName("isMultiContractSupport") var isMultiContractSupport: Boolean? = null
)
