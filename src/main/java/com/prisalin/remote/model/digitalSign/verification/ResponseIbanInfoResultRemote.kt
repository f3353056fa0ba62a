package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName as b_2

/**
 * Status is plain text, and nothing here limits it to known values.
 */
data class ResponseIbanInfoResultRemote(
    @field:b_2("firstName")
    var firstName: String? = null,
    @field:b_2("lastName")
    var lastName: String? = null,
    @field:b_2("status")
    var status: String? = null
)
