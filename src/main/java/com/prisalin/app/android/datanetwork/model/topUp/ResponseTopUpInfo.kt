/*
 * Gson-mapped top-up info reply: a result, a list of TopUpInfosItem entries, and Long values for a
 * default charge package, minimum and maximum amounts and an amount factor.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin emits a no-arg constructor; when a key is absent, its
 * field keeps that default, e.g. topUpInfos stays an empty list.
 */
data class ResponseTopUpInfo(
    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("topUpInfos")
    var topUpInfos: List<TopUpInfosItem> = emptyList(),

    @SerializedName("defaultChargePackage")
    var defaultChargePackage: Long? = null,

    @SerializedName("maxAmount")
    var maxAmount: Long? = null,

    @SerializedName("minAmount")
    var minAmount: Long? = null,

    @SerializedName("amountFactor")
    var amountFactor: Long? = null
)
