/*
 * Pairs a form field name with an integer option; Gson fills both, and both are nullable.
 */
package com.prisalin.app.android.datanetwork.model.credit.validation.rule

import com.google.gson.annotations.SerializedName

data class CreditProfileFormValidationRule(
    @SerializedName("field")
    var field: String? = null,
    @SerializedName("option")
    var option: Int? = null
)
