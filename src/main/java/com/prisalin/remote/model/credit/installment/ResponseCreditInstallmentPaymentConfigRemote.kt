package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, including partialPaymentEnabled, so a missing flag reads as null
 * rather than false. The three amounts are Int, whereas the confirm request sends amount as a
 * Long.
 */
data class ResponseCreditInstallmentPaymentConfigRemote(
        @field:b_2("result")
        var result: Result? = null,
        @field:b_2("minAmount")
        var minAmount: Int? = null,
        @field:b_2("maxAmount")
        var maxAmount: Int? = null,
        @field:b_2("payableAmount")
        var payableAmount: Int? = null,
        @field:b_2("partialPaymentEnabled")
        var partialPaymentEnabled: Boolean? = null,
        @field:b_2("icon")
        var icon: String? = null,
        @field:b_2("colors")
        var colors: ArrayList<Int>? = null,
        @field:b_2("title")
        var title: String? = null,
        @field:b_2("descriptionTitle")
        var descriptionTitle: String? = null,
        @field:b_2("descriptionBody")
        var descriptionBody: String? = null,
        @field:b_2("hintMessage")
        var hintMessage: String? = null
)
