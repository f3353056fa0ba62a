/*
 * Gson model for one group of installments, carrying an order, a title, a payable flag, an
 * installments list and an emptyInstallmentsMessage string.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every field stays null when its JSON key is missing, so readers must null-check order and
 * installments before use.
 */
data class ResponseInstallmentInstallmentGroupsRemote(
    @SerializedName("order")
    var order: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("payable")
    var payable: Boolean? = null,
    @SerializedName("installments")
    var installments: ArrayList<ResponseInstallmentInstallments>? = null,
    @SerializedName("emptyInstallmentsMessage")
    var emptyInstallmentsMessage: String? = null
)
