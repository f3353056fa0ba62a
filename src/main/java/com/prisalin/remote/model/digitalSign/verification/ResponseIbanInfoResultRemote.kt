/*
 * Gson reads firstName, lastName and status into nullable strings; each field defaults to null, so
 * a partial JSON response still deserializes.
 */
package com.prisalin.remote.model.digitalSign.verification

import com.google.gson.annotations.SerializedName

data class ResponseIbanInfoResultRemote(
    @field:SerializedName("firstName")
    var firstName: String? = null,
    @field:SerializedName("lastName")
    var lastName: String? = null,
    @field:SerializedName("status")
    var status: String? = null
)
