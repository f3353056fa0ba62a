/*
 * Holds a Gson-parsed card config response: the shared Result plus a vaultCert string, each null
 * when the JSON omits it.
 */
package com.prisalin.app.android.datanetwork.model.card.config

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseCardConfig(
    @field:SerializedName("result")
    var result: Result? = null,
    @field:SerializedName("vaultCert")
    var vaultCert: String? = null
)
