/*
 * Holds one city parsed by Gson: a uuid and a name, each null when absent.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

data class ResponseCityRemote(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("name")
    var name: String? = null
)
