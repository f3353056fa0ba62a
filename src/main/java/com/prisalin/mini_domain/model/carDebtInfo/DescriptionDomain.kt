/*
 * Carries an optional list of bold strings and an optional note.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class DescriptionDomain(
    val bolds: List<String>?,
    val note: String?
)
