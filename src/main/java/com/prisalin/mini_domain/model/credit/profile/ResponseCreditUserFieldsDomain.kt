/*
 * Groups the credit user fields in a list under an optional header.
 */
package com.prisalin.mini_domain.model.credit.profile

data class ResponseCreditUserFieldsDomain(
    val header: ResponseCreditUserHeaderDomain? = null,
    val fields: List<ResponseCreditUserFieldDomain>
)
