package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Either action may be null; both default to null when not supplied.
 */
data class TwoButtonActionBarRemote(
    @b_2("leftAction")
    var leftAction: ActionButtonRemote? = null,
    @b_2("rightAction")
    var rightAction: ActionButtonRemote? = null
)
