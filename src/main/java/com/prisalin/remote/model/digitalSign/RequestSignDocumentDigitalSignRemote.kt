package com.prisalin.remote.model.digitalSign

import hf.b_2

/**
 * signedContent defaults to null; this class does no null or emptiness check.
 */
class RequestSignDocumentDigitalSignRemote(
    @b_2("signedContent") var signedContent: String? = null
)
