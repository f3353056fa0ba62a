/*
 * Carries a badge's text and color as raw strings; keys missing from the JSON leave them null.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

data class ContractBadge(
    @field:SerializedName("text")
    var text: String? = null,
    @field:SerializedName("color")
    var color: String? = null
)
