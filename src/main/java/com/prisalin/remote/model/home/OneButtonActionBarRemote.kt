package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * action defaults to null, so callers must check it before use.
 */
data class OneButtonActionBarRemote(
    @b_2(value = "action")
    var action: ActionButtonRemote? = null
)
