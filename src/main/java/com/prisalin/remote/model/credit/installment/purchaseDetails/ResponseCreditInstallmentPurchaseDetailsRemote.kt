package com.prisalin.remote.model.credit.installment.purchaseDetails

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Names differ from their SerializedName keys: pageTitle is "title", contractDetails is
 * "businessTransactionDetails". Every field defaults to null.
 */
data class ResponseCreditInstallmentPurchaseDetailsRemote(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("title")
    var pageTitle: String? = null,
    @field:SerializedName("message")
    var message: ResponseCreditInstallmentPurchaseMessageRemote? = null,
    @field:SerializedName("businessTransactionDetails")
    var contractDetails: ArrayList<ResponseCreditInstallmentPurchaseDetailsContractDetailsRemote>? = null
)
