package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * verified is a nullable Boolean, so null is a third state distinct from false.
 */
data class ResponseNationalCardRemote(
    @b_2("code") var code: String? = null,
    @b_2("serial") var serial: String? = null,
    @b_2("verified") var verified: Boolean? = null,
    @b_2("verificationDate") var verificationDate: Long? = null
)
