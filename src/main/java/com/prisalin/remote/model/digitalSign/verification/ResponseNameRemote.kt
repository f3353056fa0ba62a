/*
 * Gson fills firstName and lastName from JSON; since every parameter has a default, Kotlin also
 * emits a no-argument constructor.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseNameRemote(
    @field:SerializedName("firstName")
    var firstName: String? = null,
    @field:SerializedName("lastName")
    var lastName: String? = null
)
