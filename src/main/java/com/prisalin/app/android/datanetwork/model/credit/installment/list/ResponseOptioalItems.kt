/*
 * Models each element of the "optionalItems" array in ResponseInstallmentContracts as three raw
 * strings, null when a key is missing.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.list

import com.google.gson.annotations.SerializedName

data class ResponseOptioalItems(
    @SerializedName("actionType")
    var actionType: String? = null,
    @SerializedName("payload")
    var payload: String? = null,
    @SerializedName("title")
    var title: String? = null
)
