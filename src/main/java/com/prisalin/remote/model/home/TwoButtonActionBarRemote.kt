/*
 * Pairs two nullable ActionButtonRemote values parsed by Gson from the leftAction and rightAction
 * keys.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class TwoButtonActionBarRemote(
    @SerializedName("leftAction")
    var leftAction: ActionButtonRemote? = null,
    @SerializedName("rightAction")
    var rightAction: ActionButtonRemote? = null
)
