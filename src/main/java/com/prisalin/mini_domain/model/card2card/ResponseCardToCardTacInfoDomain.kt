/*
 * Carries an enabled flag together with a title and a URL as one immutable value.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardTacInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val url: String
)
