/*
 * Gson model of one activity entry: a string value with a nullable copyable flag.
 */
package com.prisalin.app.android.datanetwork.model.transaction.detail

import com.google.gson.annotations.SerializedName

data class ActivityDetail(

    @SerializedName("copyable") var copyable: Boolean? = null,
    @SerializedName("value") var value: String? = null
)
