/*
 * Bundles a business id, a voucher id and a uid that may be null.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class RequestConfigDomain(
    val businessId: String,
    val voucherId: String,
    val uid: String?
)
