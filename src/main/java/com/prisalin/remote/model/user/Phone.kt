/*
 * Gson model for a phone number and an integer status, each null when absent from the JSON.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.common.RemoteModel

data class Phone(
        @SerializedName("number")
        var number: String? = null,
        @SerializedName("status")
        var status: Int? = null) : RemoteModel
