package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so callers must null-check userDetail.
 */
data class ResponseSocialPaymentGetUserInfoByLinkRemote(
    @b_2("result") var result: Result? = null,
    @b_2("userDetail") var userDetail: UserDetail? = null
)
