package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName as FieldName

/**
 * FieldName targets the backing field, and every member, including the subitem list, may be null.
 */
data class ContractDetailItem(
    @field:FieldName("indicatorColor")
    var indicatorColor: String? = null,
    @field:FieldName("contractDetailSubitems")
    var contractDetailSubitems: List<ContractDetailSubItem>? = null,
    @field:FieldName("title")
    var title: String? = null,
    @field:FieldName("value")
    var value: String? = null
)
