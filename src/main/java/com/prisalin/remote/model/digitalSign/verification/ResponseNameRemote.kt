package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both names are nullable, so string templates would print "null" without checks.
 */
data class ResponseNameRemote(
    @field:b_2("firstName")
    var firstName: String? = null,
    @field:b_2("lastName")
    var lastName: String? = null
)
