/*
 * Gson model for a button's status: an optional numeric value and message.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class ActionButtonStatusRemote(

    @SerializedName("value") var value: Int? = null,
    @SerializedName("message") var message: String? = null
)
