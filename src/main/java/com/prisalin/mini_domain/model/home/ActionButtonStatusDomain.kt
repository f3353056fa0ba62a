/*
 * Pairs a feature status value with a message that may be null.
 */
package com.prisalin.mini_domain.model.home

data class ActionButtonStatusDomain(
    val value: StatusAppFeature,
    val message: String?
)
