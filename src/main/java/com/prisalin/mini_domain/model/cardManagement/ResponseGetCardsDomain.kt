/*
 * Card list plus mutable service types, null unless set.
 */
package com.prisalin.mini_domain.model.cardManagement

data class ResponseGetCardsDomain(
    val cards: List<CardsItemDomain>,
    var availableServiceType: List<Int>?=null
)
