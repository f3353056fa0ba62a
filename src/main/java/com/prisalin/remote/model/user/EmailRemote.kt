/*
 * Carries a single email address under the JSON key email, null when absent.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

data class EmailRemote(
        @SerializedName("email")
                var email: String? = null
)
