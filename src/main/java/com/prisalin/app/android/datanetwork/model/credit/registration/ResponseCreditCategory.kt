/*
 * Response for credit categories, holding a shared Result and a list of CreditCategory entries.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Both fields stay null when their keys are missing from the JSON.
 */
data class ResponseCreditCategory(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("categories")
    var categories: List<CreditCategory>? = null
)
