/*
 * Pairs an optional plate number with an autoPay flag that defaults to true.
 */
package com.prisalin.mini_domain.model.toll

data class RequestAddTollScheduleDomain(
    val plateNo: String? = null,
    val autoPay: Boolean = true

)
