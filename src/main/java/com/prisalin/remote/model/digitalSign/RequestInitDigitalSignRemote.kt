/*
 * Gson writes this as a JSON object whose only key is amount.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

class RequestInitDigitalSignRemote(
    @SerializedName("amount") var amount: Long? = null
)
