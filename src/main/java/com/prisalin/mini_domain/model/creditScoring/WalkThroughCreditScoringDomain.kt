/*
 * One walk-through entry with title, image URL and description, where its list of title and value
 * rows may be null.
 */
package com.prisalin.mini_domain.model.creditScoring

data class WalkThroughCreditScoringDomain(
    val title: String,
    val imageUrl: String,
    val description: String,
    val items: List<WalkThroughAmountsCreditScoringDomain>?
)
