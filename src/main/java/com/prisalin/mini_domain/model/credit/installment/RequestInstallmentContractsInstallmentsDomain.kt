/*
 * Identifies one credit by its id together with its fund provider code.
 */
package com.prisalin.mini_domain.model.credit.installment

data class RequestInstallmentContractsInstallmentsDomain(
        val fundProviderCode: String,
        val creditId: String
)
