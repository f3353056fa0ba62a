/*
 * Holds a titled group of home cards with an optional action button.
 */
package com.prisalin.mini_domain.model.home

data class ResponseHomeCardsDomain(
    val title: String,
    val actionButton: ActionButtonDomain?,
    val data: List<CardBoxDetailDomain>
)
