/*
 * Holds one titled value line plus a flag saying whether it is copyable.
 */
package com.prisalin.mini_domain.model.paymentDetail

data class ActivityDetailDomain(
    val title: String,
    val copyable: Boolean,
    val value: String
)
