/*
 * Target card inside a cash-out registration request, as Gson-mapped string fields.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable string that defaults to null, so keys missing from the JSON stay null.
 */
data class RequestRegisterCardCashOutTargetPanRemote(
        @SerializedName("prefix")
        var prefix: String? = null,
        @SerializedName("expireDate")
        var expireDate: String? = null,
        @SerializedName("postfix")
        var postfix: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("value")
        var value: String? = null
)
