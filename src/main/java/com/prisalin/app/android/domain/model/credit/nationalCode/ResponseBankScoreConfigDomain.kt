/*
 * Pairs a description text with the list of receipt rows held in amount.
 */
package com.prisalin.app.android.domain.model.credit.nationalCode

data class ResponseBankScoreConfigDomain(
    val description: String,
    val amount: List<ReceiptDomain>
)
