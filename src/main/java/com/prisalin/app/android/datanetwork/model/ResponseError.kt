package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * messages carries the tag "errorMessages" and may be null.
 */
data class ResponseError(
    @field:b_2("result")
    var result: Result? = null,

    @field:b_2("errorMessages")
    var messages: List<ErrorMessageResponse>? = null

)
