package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * result is null by default, so callers must handle a missing result before reading it.
 */
data class ResponseTollRemovePlateRemote(
    @b_2(value = "result")
    var result: ResponseTollRemovePlateResultRemote? = null
)
