package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * topUpInfos defaults to an empty list rather than null; the amount limits stay null when absent.
 */
data class ResponseTopUpInfo(
    @b_2("result")
    var result: Result? = null,

    @b_2("topUpInfos")
    var topUpInfos: List<TopUpInfosItem> = emptyList(),

    @b_2("defaultChargePackage")
    var defaultChargePackage: Long? = null,

    @b_2("maxAmount")
    var maxAmount: Long? = null,

    @b_2("minAmount")
    var minAmount: Long? = null,

    @b_2("amountFactor")
    var amountFactor: Long? = null
)
