/*
 * Immutable value pairing a title and payload string with an action-type enum.
 */
package com.prisalin.mini_domain.model.credit.installment

data class ResponseInstallmentHeaderOptionalItemDomain(
    val title: String,
    val payload: String,
    val actionType: EnumInstallmentHeaderOptionalItem
)
