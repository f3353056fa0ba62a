/*
 * Holds a Gson-parsed card profile config response: the shared Result plus a certFile string, each
 * null when absent.
 */
package com.prisalin.app.android.datanetwork.model.card.config

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardProfileConfig(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("certFile")
    var certFile: String? = null
)
