/*
 * Immutable value pairing a message and title with a color Int, icon and keywords.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringConfirmationMessageDomain(
    val color: Int,
    val keywords: List<String>,
    val message: String,
    val title: String,
    val icon: String
)
