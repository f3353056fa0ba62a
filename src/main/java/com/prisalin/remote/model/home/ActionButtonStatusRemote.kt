package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so callers must handle a missing value or message.
 */
data class ActionButtonStatusRemote(

    @b_2("value") var value: Int? = null,
    @b_2("message") var message: String? = null
)
