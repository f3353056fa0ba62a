/*
 * Gson writes this as a JSON object whose only key is seed.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName

class RequestGenerateDigitalSignRemote(
    @SerializedName("seed") var seed: String? = null
)
