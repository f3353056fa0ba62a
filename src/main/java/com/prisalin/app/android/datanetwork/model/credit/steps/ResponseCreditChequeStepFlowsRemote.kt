package com.prisalin.app.android.datanetwork.model.credit.steps

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * A null stepFlow is distinct from an empty list, so callers should handle both.
 */
data class ResponseCreditChequeStepFlowsRemote(
        @b_2("result")
        var result: Result? = null,
        @b_2("description")
        var description: String? = null,
        @b_2("message")
        var message: String? = null,
        @b_2("stepFlow")
        var stepFlow: List<StepFlowsRemote>? = null
)
