/*
 * Gson maps a text message tied to a form field through this class.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

/**
 * colorRange is a nullable list of integers, and nothing here limits its length or values.
 */
data class Messages(
    @SerializedName("fieldName")
    var fieldName: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("colorRange")
    var colorRange: List<Int>? = null
)
