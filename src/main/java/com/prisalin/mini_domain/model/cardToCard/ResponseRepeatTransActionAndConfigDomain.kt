/*
 * Pairs the repeat-transaction config with the transaction list, each wrapped separately in its
 * own Resource.
 */
package com.prisalin.mini_domain.model.cardToCard

import com.prisalin.mini_domain.model.Resource

data class ResponseRepeatTransActionAndConfigDomain(
    val config: Resource<ResponseRepeatTransActionConfigC2CDomain?>,
    val transactions: Resource<ResponseRepeatTransActionListC2CDomain?>
)
