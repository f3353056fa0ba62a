/*
 * One title and value pair inside a walk-through entry, with a flag for bold display.
 */
package com.prisalin.mini_domain.model.creditScoring

data class WalkThroughAmountsCreditScoringDomain(
    val title: String,
    val value: String,
    val bold: Boolean
)
