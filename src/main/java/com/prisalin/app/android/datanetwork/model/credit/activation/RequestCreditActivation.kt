/*
 * Request body with an optional fund provider code, which Gson omits by default when it is null.
 */
package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName

data class RequestCreditActivation(
    @SerializedName("fundProviderCode") var fundProviderCode: Int? = null
)
