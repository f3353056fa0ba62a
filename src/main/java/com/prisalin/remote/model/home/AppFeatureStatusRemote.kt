/*
 * Gson model for a feature's status: a nullable numeric value plus a message.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class AppFeatureStatusRemote(
    @SerializedName("value") var value: Int? = null,
    @SerializedName("message") var message: String? = null
)
