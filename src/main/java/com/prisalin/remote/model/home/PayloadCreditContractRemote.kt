package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * creditId and fundProviderCode match PayloadCreditActivationRemote's types; every value may be
 * null.
 */
data class PayloadCreditContractRemote(
    @b_2("creditId")
    var creditId: String? = null,
    @b_2("fundProviderCode")
    var fundProviderCode: Int? = null,
    @b_2("actionUrl")
    var actionUrl: String? = null
) : PayloadRemote
