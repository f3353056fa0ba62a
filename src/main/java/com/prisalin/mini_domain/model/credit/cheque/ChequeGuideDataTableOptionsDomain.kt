/*
 * One table option, holding its type, description text and checked state.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ChequeGuideDataTableOptionsDomain(
    val type: ChequeGuideDataTableOptionsType,
    val description: String,
    val isChecked: Boolean
)
