/*
 * Pairs a title with a uid, both nullable and bound by Gson to matching JSON keys.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

data class Service(
        @SerializedName("title") var title: String? = null,
        @SerializedName("uid") var uid: String? = null
)
