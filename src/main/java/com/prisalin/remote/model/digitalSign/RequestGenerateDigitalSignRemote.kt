package com.prisalin.remote.model.digitalSign

import hf.b_2

/**
 * Not a data class, so instances compare by identity, not by seed value.
 */
class RequestGenerateDigitalSignRemote(
    @b_2("seed") var seed: String? = null
)
