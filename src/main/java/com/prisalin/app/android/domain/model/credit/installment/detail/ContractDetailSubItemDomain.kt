/*
 * The innermost detail level, pairing a text label with its value string.
 */
package com.prisalin.app.android.domain.model.credit.installment.detail

data class ContractDetailSubItemDomain(
    val text: String,
    val value: String
)
