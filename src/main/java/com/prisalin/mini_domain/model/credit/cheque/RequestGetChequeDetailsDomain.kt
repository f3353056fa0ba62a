/*
 * Holds the credit id and fund provider code used to fetch cheque details.
 */
package com.prisalin.mini_domain.model.credit.cheque

class RequestGetChequeDetailsDomain(
    val creditId: String,
    val fundProviderCodeDomain: String,
)
