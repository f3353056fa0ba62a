/*
 * Description content whose keywords list and note may each be null.
 */
package com.prisalin.mini_domain.model.card2card

data class ResponseCardToCardDescriptionDomain(
    val keywords: List<String>?,
    val note: String?
)
