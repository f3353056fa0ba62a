/*
 * Gson model for an installment header: a fund provider, two titled label pairs, a credit amount
 * with its title, an expiry flag and a list of optional items, each bound to its JSON key by
 * SerializedName.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * All properties default to null, so absent JSON keys stay null. Because every parameter has a
 * default, Kotlin also generates a no-argument constructor that Gson can use.
 */
data class ResponseInstallmentHeader(
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("fundProviderName")
    var fundProviderName: String? = null,
    @SerializedName("leftLabelTitle")
    var leftLabelTitle: String? = null,
    @SerializedName("leftLabelValue")
    var leftLabelValue: String? = null,
    @SerializedName("rightLabelTitle")
    var rightLabelTitle: String? = null,
    @SerializedName("rightLabelValue")
    var rightLabelValue: String? = null,
    @SerializedName("creditAmountTitle")
    var creditAmountTitle: String? = null,
    @SerializedName("isExpired")
    var isExpired: Boolean? = null,
    @SerializedName("creditAmount")
    var creditAmount: Int? = null,
    @SerializedName("optionalItems")
    var optionalItems: ArrayList<ResponseInstallmentHeaderOptionalItem>? = null
)
