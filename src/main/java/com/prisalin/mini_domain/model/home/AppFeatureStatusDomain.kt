/*
 * Pairs an optional feature status with an optional message; both default to null.
 */
package com.prisalin.mini_domain.model.home

data class AppFeatureStatusDomain(
    val value: StatusAppFeature? = null,
    val message: String? = null
)
