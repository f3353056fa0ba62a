/*
 * Gson-mapped card-configuration reply: a Result plus optional vaultCert and
 * externalRegisterDescription strings.
 */
package com.prisalin.remote.model.card2card.cardConfig

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * Keys absent from the JSON leave their fields null.
 */
data class ResponseC2CCardConfig(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("vaultCert")
    var vaultCert: String? = null,

    @SerializedName("externalRegisterDescription")
    var externalRegisterDescription: String? = null
)
