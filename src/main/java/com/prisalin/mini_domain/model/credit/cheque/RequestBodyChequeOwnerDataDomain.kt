/*
 * Bundles a cheque-details path value with an owner-data request body.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class RequestBodyChequeOwnerDataDomain(
    val path: RequestGetChequeDetailsDomain,
    val body: RequestChequeOwnerDataDomain
)
