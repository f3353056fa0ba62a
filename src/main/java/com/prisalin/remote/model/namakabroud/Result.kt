/*
 * Carries a level, message, status and title parsed by Gson, each staying null when its key is
 * missing.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class Result(
        @SerializedName("level") var level: String? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("status") var status: Int? = null,
        @SerializedName("title") var title: String? = null
)
