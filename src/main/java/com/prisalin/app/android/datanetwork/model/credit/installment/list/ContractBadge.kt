package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Color arrives as a raw string, and either field may be null.
 */
data class ContractBadge(
    @field:FieldName("text")
    var text: String? = null,
    @field:FieldName("color")
    var color: String? = null
)
