/*
 * Models a response that Gson parses, holding a result, two text fields and a list of step flow
 * entries.
 */
package com.prisalin.app.android.datanetwork.model.credit.steps

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * stepFlow is null, not an empty list, when the key is missing from the JSON.
 */
data class ResponseCreditChequeStepFlowsRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("stepFlow")
        var stepFlow: List<StepFlowsRemote>? = null
)
