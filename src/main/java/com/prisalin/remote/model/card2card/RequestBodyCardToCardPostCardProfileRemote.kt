package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * Mirrors RequestBodyCardProfileRemote without its factory, so callers build the pan map
 * themselves.
 */
data class RequestBodyCardToCardPostCardProfileRemote(
    @b_2("certFile")
    var certFile: String? = null,
    @b_2("pan")
    var pan: Map<String, Any>
)
