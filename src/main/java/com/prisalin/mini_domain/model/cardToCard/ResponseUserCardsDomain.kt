/*
 * Pairs two Resource-wrapped card lists, one as source and one as destiniation.
 */
package com.prisalin.mini_domain.model.cardToCard

import com.prisalin.mini_domain.model.Resource

data class ResponseUserCardsDomain(
    val source: Resource<ResponseCardsListC2CDomain>,
    val destiniation: Resource<ResponseCardsListC2CDomain>
)
