package com.prisalin.remote.model.credit.ibanProfile

import com.google.gson.annotations.SerializedName as b_2

/** An account owner's (or a person's) name as the backend sends it. */
data class ResponseOwnersInfoItemRemote(
    @field:b_2("firstName")
    var firstName: String? = null,
    @field:b_2("lastName")
    var lastName: String? = null
)
