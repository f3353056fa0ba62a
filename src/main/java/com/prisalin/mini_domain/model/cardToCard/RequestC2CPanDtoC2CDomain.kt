/*
 * Card descriptor; since it is not a data class, instances compare by reference, not by field
 * values.
 */
package com.prisalin.mini_domain.model.cardToCard

class RequestC2CPanDtoC2CDomain(
    val expireDate: String? = null,
    val type: String,
    val value: String,
    val bankCode: String,
)
