/*
 * Pairs a non-null result with the single credit wallet it returns.
 */
package com.prisalin.app.android.domain.model.credit.wallet

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditWalletFundProviderCodeDomain(
    val result: ResultDomain,
    val creditWallet: CreditWalletDomain
)
