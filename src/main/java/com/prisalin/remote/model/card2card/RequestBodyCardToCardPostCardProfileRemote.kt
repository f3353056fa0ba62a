/*
 * Gson request body with the same certFile and pan map shape, but without a factory.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class RequestBodyCardToCardPostCardProfileRemote(
    @SerializedName("certFile")
    var certFile: String? = null,
    @SerializedName("pan")
    var pan: Map<String, Any>
)
