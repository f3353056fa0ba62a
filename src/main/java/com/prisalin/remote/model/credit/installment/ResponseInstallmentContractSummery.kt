package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Flags default to null rather than false, and contracts may be null instead of an empty list.
 */
data class ResponseInstallmentContractSummery(
    @b_2("result") var result: Result? = null,
    @b_2("header") var header: ResponseInstallmentHeader? = null,
    @b_2("contracts") var contracts: ArrayList<ResponseInstallmentContractsRemote>? = null,
    @b_2("headerMessage") var headerMessage: ResponseInstallmentHeaderMessage? = null,
    @b_2("bodyMessage") var bodyMessage: ResponseInstallmentBodyMessage? = null,
    @b_2("payable") var payable: Boolean? = null,
    @b_2("isMultiContractSupport") var isMultiContractSupport: Boolean? = null
)
