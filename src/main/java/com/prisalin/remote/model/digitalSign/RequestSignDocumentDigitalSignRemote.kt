package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * signedContent defaults to null; this class does no null or emptiness check.
 */
class RequestSignDocumentDigitalSignRemote(
    @b_2("signedContent") var signedContent: String? = null
)
