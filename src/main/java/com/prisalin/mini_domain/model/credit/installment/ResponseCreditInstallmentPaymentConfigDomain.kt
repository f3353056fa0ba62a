/*
 * Configures an installment payment screen: amount bounds, the payable amount, whether partial
 * payment is enabled, plus icon, color list and display texts.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseCreditInstallmentPaymentConfigDomain(
        val minAmount: Int,
        val maxAmount: Int,
        val payableAmount: Int,
        val partialPaymentEnabled: Boolean,
        val icon: String,
        val colors: List<Int>,
        val title: String,
        val descriptionTitle: String,
        val descriptionBody: String,
        val hintMessage: String
)
