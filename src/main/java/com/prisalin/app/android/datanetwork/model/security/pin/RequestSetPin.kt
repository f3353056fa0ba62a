/*
 * Gson request body that sends the new PIN under the JSON key "password".
 */
package com.prisalin.app.android.datanetwork.model.security.pin

import com.google.gson.annotations.SerializedName

data class RequestSetPin(
        @SerializedName("password")
        var password: String? = null
)
