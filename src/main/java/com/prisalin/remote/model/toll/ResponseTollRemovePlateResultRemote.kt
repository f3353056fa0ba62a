package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/**
 * status is Int?, so a missing status (null) is distinct from zero.
 */
data class ResponseTollRemovePlateResultRemote(
    @b_2(value = "level")
    var level: String? = null,
    @b_2(value = "message")
    var message: String? = null,
    @b_2(value = "status")
    var status: Int? = null,
    @b_2(value = "title")
    var title: String? = null
)
