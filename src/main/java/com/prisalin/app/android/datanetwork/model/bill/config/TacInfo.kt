/*
 * Gson fills this from JSON, and isEnable is a nullable Boolean, so callers must handle null as
 * well as true and false.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class TacInfo(
    @SerializedName("isEnable")
    var isEnable: Boolean? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("url")
    var url: String? = null
)
