package com.prisalin.remote.model.credit.ibanProfile

import com.google.gson.annotations.SerializedName

/** An account owner's (or a person's) name as the backend sends it. */
data class ResponseOwnersInfoItemRemote(
    @field:SerializedName("firstName")
    var firstName: String? = null,
    @field:SerializedName("lastName")
    var lastName: String? = null
)
