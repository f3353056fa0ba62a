/*
 * Wraps an eKYC retrieval reply: a mutable shared Result status beside the read-only identity
 * detail, each null when missing.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseUserIdentityVerificationEkycRetrieveRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("detail")
    val detail: ResponseUserIdentityVerificationEkycDetailRemote? = null
)
