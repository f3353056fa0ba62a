/*
 * Gson-mapped digital-sign configuration response: licence, registration amount and level, step,
 * walkthrough entries and key size, plus the call result.
 */
package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

/**
 * All fields default to null, so callers must handle keys absent from the JSON.
 */
data class ResponseConfigDigitalSignRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("licence")
    var licence: String? = null,
    @SerializedName("registrationAmount")
    var registrationAmount: Long? = null,
    @SerializedName("registrationLevel")
    var registrationLevel: Int? = null,
    @SerializedName("step")
    var step: Int? = null,
    @SerializedName("walkThrough")
    var walkThrough: List<WalkThroughDigitalSignRemote>? = null,
    @SerializedName("keySize")
    var keySize: Int? = null
)
