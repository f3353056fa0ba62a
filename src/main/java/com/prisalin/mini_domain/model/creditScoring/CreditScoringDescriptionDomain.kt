/*
 * Immutable value holding a note string with its list of keywords.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringDescriptionDomain(
    val keywords: List<String>,
    val note: String
)
