/*
 * Parsed installment-payment configuration: the minimum, maximum and payable amounts, whether
 * partial payment is allowed, and an icon, colors and display texts.
 */
package com.prisalin.remote.model.credit.installment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing JSON key stays null and callers must
 * check it first; the Int amounts widen without loss into the Long amount of
 * RequestCreditInstallmentPaymentConfirmRemote.
 */
data class ResponseCreditInstallmentPaymentConfigRemote(
        @field:SerializedName("result")
        var result: Result? = null,
        @field:SerializedName("minAmount")
        var minAmount: Int? = null,
        @field:SerializedName("maxAmount")
        var maxAmount: Int? = null,
        @field:SerializedName("payableAmount")
        var payableAmount: Int? = null,
        @field:SerializedName("partialPaymentEnabled")
        var partialPaymentEnabled: Boolean? = null,
        @field:SerializedName("icon")
        var icon: String? = null,
        @field:SerializedName("colors")
        var colors: ArrayList<Int>? = null,
        @field:SerializedName("title")
        var title: String? = null,
        @field:SerializedName("descriptionTitle")
        var descriptionTitle: String? = null,
        @field:SerializedName("descriptionBody")
        var descriptionBody: String? = null,
        @field:SerializedName("hintMessage")
        var hintMessage: String? = null
)
