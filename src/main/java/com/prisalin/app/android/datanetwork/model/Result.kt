/*
 * Holds a title, message and numeric status that Gson reads from JSON by these keys. Any key left
 * out of the JSON stays null.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("status")
    var status: Int? = null)
