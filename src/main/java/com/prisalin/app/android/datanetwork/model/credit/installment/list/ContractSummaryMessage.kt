/*
 * Models the "contractSummaryMessage" object of ResponseInstallmentContracts: message text plus
 * three color values kept as raw strings, each null if absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

data class ContractSummaryMessage(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("messageColor")
    var messageColor: String? = null,
    @SerializedName("bgColor")
    var bgColor: String? = null,
    @SerializedName("borderColor")
    var borderColor: String? = null
)
