package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName as b_2

/**
 * fundProviderCode defaults to null, so a request can be built with no provider code set.
 */
data class RequestCreditActivation(
    @b_2("fundProviderCode") var fundProviderCode: Int? = null
)
