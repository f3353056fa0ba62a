/*
 * Gson model with one email field, which is null when the key is missing.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.common.RemoteModel

data class Email(
        @SerializedName("email")
        var email: String? = null) : RemoteModel
