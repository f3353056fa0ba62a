package com.prisalin.remote.model.digitalSign

import com.google.gson.annotations.SerializedName as b_2

/**
 * amount is a nullable Long; null stays distinct from zero, with no range check.
 */
class RequestInitDigitalSignRemote(
    @b_2("amount") var amount: Long? = null
)
