package com.prisalin.app.android.datanetwork.model.card.config

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * certFile has the same name and type as the first argument RequestBodyCardProfile.create takes.
 */
data class ResponseCardProfileConfig(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("certFile")
    var certFile: String? = null
)
