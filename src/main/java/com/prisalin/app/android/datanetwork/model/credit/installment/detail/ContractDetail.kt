package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Every property defaults to null, so callers must null-check both before use.
 */
data class ContractDetail(
    @field:FieldName("contractDetailItems")
    var contractDetailItems: List<ContractDetailItem>? = null,
    @field:FieldName("title")
    var title: String? = null
)
