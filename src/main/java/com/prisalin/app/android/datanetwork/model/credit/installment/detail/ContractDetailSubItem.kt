package com.prisalin.app.android.datanetwork.model.credit.installment.detail

import com.google.gson.annotations.SerializedName

/**
 * Both strings default to null, and renaming a property leaves its SerializedName key unchanged.
 */
data class ContractDetailSubItem(
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("value")
    var value: String? = null
)
