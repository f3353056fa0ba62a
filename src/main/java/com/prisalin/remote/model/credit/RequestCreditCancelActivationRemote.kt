/*
 * Gson-serialized body pairing a credit id and fund provider code with a cancel reason type and
 * free text.
 */
package com.prisalin.remote.model.credit

import com.google.gson.annotations.SerializedName

/**
 * All fields start as null.
 */
data class RequestCreditCancelActivationRemote(
    @SerializedName("creditId")
    var creditId: String? = null,
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("cancelReasonType")
    var cancelReasonType: Int? = null,
    @SerializedName("cancelReason")
    var cancelReason: String? = null
)
