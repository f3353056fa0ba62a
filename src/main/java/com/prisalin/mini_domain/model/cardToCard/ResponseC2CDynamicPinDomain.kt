/*
 * Wraps one nullable Long, validityDuration, which callers must always pass explicitly.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseC2CDynamicPinDomain(
    val validityDuration: Long?
)
