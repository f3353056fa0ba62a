package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every card field, expireDate included, is an optional String that defaults to null.
 */
data class RequestRegisterCardCashOutTargetPanRemote(
        @b_2("prefix")
        var prefix: String? = null,
        @b_2("expireDate")
        var expireDate: String? = null,
        @b_2("postfix")
        var postfix: String? = null,
        @b_2("type")
        var type: String? = null,
        @b_2("value")
        var value: String? = null
)
