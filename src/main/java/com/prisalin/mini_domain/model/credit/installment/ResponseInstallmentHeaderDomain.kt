/*
 * Carries installment header display text, including left and right title-value label pairs and
 * the credit amount, plus a provider code and expiry flag.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentHeaderDomain(
    val fundProviderCode: Int,
    val fundProviderName: String,
    val leftLabelTitle: String,
    val leftLabelValue: String,
    val rightLabelTitle: String,
    val rightLabelValue: String,
    val creditAmountTitle: String,
    val isExpired: Boolean,
    val creditAmount: String,
    val optionalItems: List<ResponseInstallmentHeaderOptionalItemDomain>
)
