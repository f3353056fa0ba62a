/*
 * Gson reply model that bundles the call result, the list of field rules and a header; the list
 * and header stay null when absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.validation.rule

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCreditProfileFormValidationRule(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("fieldRules")
    var fieldRules: List<CreditProfileFormValidationRule>? = null,
    @SerializedName("header")
    var header: ResponseCreditProfileHeaderRemote? = null
)
