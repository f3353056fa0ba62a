/*
 * Wraps one required, non-null plate number as a request value.
 */
package com.prisalin.mini_domain.model.toll

data class RequestGetTollsDomain(
    val plateNo: String
)
