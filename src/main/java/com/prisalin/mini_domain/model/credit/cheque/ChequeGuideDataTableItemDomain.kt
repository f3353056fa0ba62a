/*
 * One table row with a name, a label, a displayed value and a copyable flag.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuideDataTableItemDomain(
    val name: String,
    val label: String,
    val value: String,
    val copyable: Boolean
)
