package com.prisalin.remote.model.payclub

import json.JsonName

/**
 * The only field is nullable and defaults to null, so callers must handle an absent
 * clubLandingUrl.
 */
data class ResponsePayClubRemote(
    @JsonName("clubLandingUrl")
    val clubLandingUrl: String? = null
)
