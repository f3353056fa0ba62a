/*
 * Holds a credit plan receipt: an optional wallet, header and footer text, and the receipt items
 * between them.
 */
package com.prisalin.app.android.domain.model.credit.plan

import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain

data class ResponseCreditPlanReceiptDomain(
    val creditWalletDomain: CreditWalletDomain?,
    val header: String,
    val receiptItems: List<PlanReceiptDomain>,
    val footer: String
)
