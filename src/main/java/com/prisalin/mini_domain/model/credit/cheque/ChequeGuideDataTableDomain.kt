/*
 * Groups cheque guide table rows and option entries, and either list may be null.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuideDataTableDomain(
    val items: List<ChequeGuideDataTableItemDomain>?,
    val options: List<ChequeGuideDataTableOptionsDomain>?
)
