package com.prisalin.app.android.datanetwork.model.card.config

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable with a default, so an empty instance can be built.
 */
data class ResponseCardConfig(
    @field:b_2("result")
    var result: Result? = null,
    @field:b_2("vaultCert")
    var vaultCert: String? = null
)
