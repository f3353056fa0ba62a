package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * shouldAcceptTac is a nullable Boolean, so null stays distinct from false.
 */
data class PayloadCreditActivationRemote(
    @b_2("shouldAcceptTac")
    var shouldAcceptTac: Boolean? = null,
    @b_2("tacTextUrl")
    var tacTextUrl: String? = null,
    @b_2("tacTitle")
    var tacTitle: String? = null,
    @b_2("fundProviderCode")
    var fundProviderCode: Int? = null,
    @b_2("creditId")
    var creditId: String? = null
) : PayloadRemote
