package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Both strings default to null, and renaming a property leaves its FieldName key unchanged.
 */
data class ContractDetailSubItem(
    @field:FieldName("text")
    var text: String? = null,
    @field:FieldName("value")
    var value: String? = null
)
