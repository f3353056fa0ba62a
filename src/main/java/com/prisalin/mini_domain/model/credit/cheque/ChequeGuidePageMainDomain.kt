/*
 * Holds a cheque guide page's content; every field may be null.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuidePageMainDomain(
    val warnings: List<String>?,
    val imageId: String?,
    val items: List<ChequeGuideItemDomain>?,
    val dataTable:ChequeGuideDataTableDomain?
)
