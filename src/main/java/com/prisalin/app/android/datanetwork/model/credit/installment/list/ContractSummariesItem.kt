/*
 * Models one contract entry that Gson reads from each "contractSummaryList" element of
 * ResponseInstallmentContracts.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so any key absent from the JSON leaves its field null;
 * installmentCount is a Short here, unlike the Int in ContractSummaryHeader.
 */
data class ContractSummariesItem(
    @SerializedName("trackingCode")
    var trackingCode: String? = null,
    @SerializedName("contractType")
    var contractType: Int? = null,
    @SerializedName("debt")
    var debt: Long? = null,
    @SerializedName("credit")
    var credit: Long? = null,
    @SerializedName("installmentCount")
    var installmentCount: Short? = null,
    @SerializedName("badge")
    var badge: ContractBadge? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("installments")
    var installments: List<ContractInstallment>? = null
)
