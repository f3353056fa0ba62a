/*
 * Domain wrapper for a list of card items; the list is non-null but may be empty.
 */
package com.prisalin.app.android.domain.model.card

data class ResponseCardsDomain(
    val cards: List<CardsItemDomain>
)
