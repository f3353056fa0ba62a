/*
 * Holds a titled group of contract detail items, which Gson fills from the matching JSON keys.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName

data class ContractDetail(
    @field:SerializedName("contractDetailItems")
    var contractDetailItems: List<ContractDetailItem>? = null,
    @field:SerializedName("title")
    var title: String? = null
)
