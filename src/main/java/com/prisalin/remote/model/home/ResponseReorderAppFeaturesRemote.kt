package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Same shape as the badge response: a single nullable Result, null by default.
 */
data class ResponseReorderAppFeaturesRemote(
    @b_2("result")
    var result: Result? = null
)
