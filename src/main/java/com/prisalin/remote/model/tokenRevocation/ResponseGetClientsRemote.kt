/*
 * Gson response that pairs a shared Result with a list of Clients entries. Either one stays null
 * when its key is absent.
 */
package com.prisalin.remote.model.tokenRevocation

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseGetClientsRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("clients")
    var clients: ArrayList<Clients>? = null
)
