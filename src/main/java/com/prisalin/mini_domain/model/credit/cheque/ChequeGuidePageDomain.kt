/*
 * A guide page made of a header string and its main content section.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuidePageDomain(
    val header: String,
    val main: ChequeGuidePageMainDomain
)
