/*
 * Input for a bank account verification request: a credit id plus a fund provider code.
 */
package com.prisalin.mini_domain.model.credit.bankAccountVerification

class RequestVerifyBankAccountDomain(
    val creditId: String,
    val fundProviderCode: Int
)
