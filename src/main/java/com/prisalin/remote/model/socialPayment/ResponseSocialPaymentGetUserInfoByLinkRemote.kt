/*
 * Gson maps the user-info-by-link reply here, and both result and userDetail stay null when their
 * keys are absent.
 */
package com.prisalin.remote.model.socialPayment

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseSocialPaymentGetUserInfoByLinkRemote(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("userDetail") var userDetail: UserDetail? = null
)
