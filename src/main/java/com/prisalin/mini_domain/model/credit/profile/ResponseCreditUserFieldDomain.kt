/*
 * Describes one credit profile field with its value, edit and mandatory flags, and an optional
 * error.
 */
package com.prisalin.mini_domain.model.credit.profile

data class ResponseCreditUserFieldDomain(
    val name: EnumCreditProfileFieldName,
    val editable: Boolean,
    val value: String?,
    val mandatory: Boolean,
    val error: String? = null
)
