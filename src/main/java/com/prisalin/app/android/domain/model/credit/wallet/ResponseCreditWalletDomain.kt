/*
 * Wraps a nullable result, the list of credit wallets, and whether volunteers exist.
 */
package com.prisalin.app.android.domain.model.credit.wallet

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditWalletDomain(
    val result: ResultDomain?,
    val creditWallets: List<CreditWalletDomain>,
    val hasVolunteers: Boolean
)
