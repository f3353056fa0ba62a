/*
 * Registration-side card-configuration reply holding only a Result and an optional vaultCert
 * string, both null when absent.
 */
package com.prisalin.remote.model.card2card.register

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

class ResponseCardConfigRemote(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("vaultCert")
    var vaultCert: String? = null
)
