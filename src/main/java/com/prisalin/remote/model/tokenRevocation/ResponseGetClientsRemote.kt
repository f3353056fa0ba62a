package com.prisalin.remote.model.tokenRevocation

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as JsonName

/**
 * clients stays null when the key is absent, which differs from an empty list.
 */
data class ResponseGetClientsRemote(
    @JsonName("result")
    var result: Result? = null,
    @JsonName("clients")
    var clients: ArrayList<Clients>? = null
)
