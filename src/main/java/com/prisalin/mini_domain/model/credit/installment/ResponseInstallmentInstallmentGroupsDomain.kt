/*
 * Immutable group of installments with an order number, title, payable flag, tracking code and a
 * separate message string.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentInstallmentGroupsDomain(
    val order: Int,
    val title: String,
    val payable: Boolean,
    val installments: List<ResponseInstallmentInstallmentsDomain>,
    val emptyInstallmentsMessage: String,
    val contractTrackingCode: String
)
