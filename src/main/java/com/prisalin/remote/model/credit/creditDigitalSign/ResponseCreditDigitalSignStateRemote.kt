package com.prisalin.remote.model.credit.creditDigitalSign

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable and mutable. Only result starts as a non-null Result(); every other
 * field starts null.
 */
data class ResponseCreditDigitalSignStateRemote(
        @field:b_2("result")
        var result: Result? = Result(),
        @field:b_2("pageTitle")
        var pageTitle: String? = null,
        @field:b_2("title")
        var title: String? = null,
        @field:b_2("message")
        var message: String? = null,
        @field:b_2("imageId")
        var imageId: String? = null,
        @field:b_2("buttonLabel")
        var buttonLabel: String? = null,
        @field:b_2("featureName")
        var featureName: Int? = null
)
