/*
 * Request body that pairs a user id with an SMS token under the annotated JSON names.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

data class RequestBodyActivation(
        @SerializedName("userId")
        var userId : String? = null,
        @SerializedName("smsToken")
        var smsToken : String? = null
)
