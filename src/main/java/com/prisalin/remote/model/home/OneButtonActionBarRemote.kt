/*
 * Gson model wrapping one optional action button under the key action.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class OneButtonActionBarRemote(
    @SerializedName(value = "action")
    var action: ActionButtonRemote? = null
)
