/*
 * Credit-contract payload parsed by Gson, holding a credit id, fund provider code and action URL,
 * each null when absent.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class PayloadCreditContractRemote(
    @SerializedName("creditId")
    var creditId: String? = null,
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("actionUrl")
    var actionUrl: String? = null
) : PayloadRemote
