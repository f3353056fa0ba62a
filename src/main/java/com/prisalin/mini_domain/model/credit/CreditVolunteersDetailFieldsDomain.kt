/*
 * Holds one named detail field with its string value and a flag for whether it is editable.
 */
package com.prisalin.mini_domain.model.credit

data class CreditVolunteersDetailFieldsDomain(
    val name: String,
    val value: String,
    val editable: Boolean
)
