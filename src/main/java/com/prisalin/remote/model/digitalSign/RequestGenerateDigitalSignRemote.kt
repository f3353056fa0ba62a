package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * Not a data class, so instances compare by identity, not by seed value.
 */
class RequestGenerateDigitalSignRemote(
    @b_2("seed") var seed: String? = null
)
