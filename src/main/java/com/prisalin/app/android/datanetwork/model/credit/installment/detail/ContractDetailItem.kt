package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName

/**
 * SerializedName targets the backing field, and every member, including the subitem list, may be null.
 */
data class ContractDetailItem(
    @field:SerializedName("indicatorColor")
    var indicatorColor: String? = null,
    @field:SerializedName("contractDetailSubitems")
    var contractDetailSubitems: List<ContractDetailSubItem>? = null,
    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("value")
    var value: String? = null
)
