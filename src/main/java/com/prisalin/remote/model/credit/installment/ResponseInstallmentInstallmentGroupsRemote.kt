package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * order and payable may be null, so sorting or gating on them needs a fallback.
 */
data class ResponseInstallmentInstallmentGroupsRemote(
    @b_2("order")
    var order: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("payable")
    var payable: Boolean? = null,
    @b_2("installments")
    var installments: ArrayList<ResponseInstallmentInstallments>? = null,
    @b_2("emptyInstallmentsMessage")
    var emptyInstallmentsMessage: String? = null
)
