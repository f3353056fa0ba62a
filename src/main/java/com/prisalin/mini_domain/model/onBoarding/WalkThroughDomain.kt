/*
 * Holds one walkthrough page as three non-null strings: image URL, title, description.
 */
package com.prisalin.mini_domain.model.onBoarding

data class WalkThroughDomain(
    val imageUrl: String,
    val title: String,
    val description: String
)
