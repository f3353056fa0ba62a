package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, allowing a no-argument instance.
 */
data class ResponseCityRemote(
    @b_2("uuid")
    var uuid: String? = null,
    @b_2("name")
    var name: String? = null
)
