/*
 * Holds one installment entry; totalAmount is stored as given rather than computed from amount and
 * penaltyAmount, and loading defaults to false when omitted.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentInstallmentsDomain(
    val date: String,
    val amount: Int,
    val penaltyAmount: Int?,
    val totalAmount: Int,
    val badge: ResponseInstallmentBadgeDomain?,
    val payable: Boolean,
    val contractTrackingCode: String,
    val loading: Boolean = false
)
