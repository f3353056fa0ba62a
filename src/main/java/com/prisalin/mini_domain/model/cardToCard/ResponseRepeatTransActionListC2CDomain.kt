/*
 * Holds a mutable list of repeat-transaction items that stays null until it is assigned.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseRepeatTransActionListC2CDomain(
    var recommendations: List<ResponseRepeatTransActionC2CDomain>? = null
)
