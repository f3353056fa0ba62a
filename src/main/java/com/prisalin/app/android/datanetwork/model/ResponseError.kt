/*
 * Gson model for an error response with a result and message entries.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when their keys are absent.
 */
data class ResponseError(
    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("errorMessages")
    var messages: List<ErrorMessageResponse>? = null

)
