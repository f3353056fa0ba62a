package com.prisalin.remote.model.digitalSign.usersNew

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only result can be reassigned after construction; both fields may be null.
 */
data class ResponseUserIdentityVerificationEkycRetrieveRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("detail")
    val detail: ResponseUserIdentityVerificationEkycDetailRemote? = null
)
