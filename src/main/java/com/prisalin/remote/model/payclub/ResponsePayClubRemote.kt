package com.prisalin.remote.model.payclub

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The only field is nullable and defaults to null, so callers must handle an absent
 * clubLandingUrl.
 */
data class ResponsePayClubRemote(
    @JsonName("clubLandingUrl")
    val clubLandingUrl: String? = null
)
