package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * Names differ from their b_2 keys: pageTitle is "title", contractDetails is
 * "businessTransactionDetails". Every field defaults to null.
 */
data class ResponseCreditInstallmentPurchaseDetailsRemote(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("title")
    var pageTitle: String? = null,
    @field:b_2("message")
    var message: ResponseCreditInstallmentPurchaseMessageRemote? = null,
    @field:b_2("businessTransactionDetails")
    var contractDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsContractDetailsRemote>? = null
)
