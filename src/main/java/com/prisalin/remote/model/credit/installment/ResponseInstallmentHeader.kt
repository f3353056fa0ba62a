package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2
import java.util.ArrayList

/**
 * Every field is nullable and defaults to null, so callers must handle absent values;
 * optionalItems may be null rather than an empty list.
 */
data class ResponseInstallmentHeader(
    @b_2("fundProviderCode")
    var fundProviderCode: Int? = null,
    @b_2("fundProviderName")
    var fundProviderName: String? = null,
    @b_2("leftLabelTitle")
    var leftLabelTitle: String? = null,
    @b_2("leftLabelValue")
    var leftLabelValue: String? = null,
    @b_2("rightLabelTitle")
    var rightLabelTitle: String? = null,
    @b_2("rightLabelValue")
    var rightLabelValue: String? = null,
    @b_2("creditAmountTitle")
    var creditAmountTitle: String? = null,
    @b_2("isExpired")
    var isExpired: Boolean? = null,
    @b_2("creditAmount")
    var creditAmount: Int? = null,
    @b_2("optionalItems")
    var optionalItems: ArrayList<ResponseInstallmentHeaderOptionalItem>? = null
)
