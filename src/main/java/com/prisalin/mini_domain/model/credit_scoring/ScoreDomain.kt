/*
 * Holds one score as a title paired with a string value.
 */
package com.prisalin.mini_domain.model.credit_scoring

data class ScoreDomain(
    val title: String,
    val value: String
)
