/*
 * Domain request that carries the restrictions used when asking for card sources.
 */
package com.prisalin.app.android.domain.model.card

data class RequestCardsSourceDomain(
    val restrictions: List<RequestRestrictions>
)
