/*
 * Gson-parsed response holding the shared Result, description and message text, and an ordered
 * StepFlowsRemote list read from the JSON key stepFlow.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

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
