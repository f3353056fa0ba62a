package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only a Result, which stays null unless explicitly supplied.
 */
data class ResponseOpenStatefulBadgeRemote(
    @b_2("result")
    var result: Result? = null
)
