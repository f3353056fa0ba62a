/*
 * Immutable walkthrough entry holding a title, description and image id as strings, plus an Int
 * order value.
 */
package com.prisalin.mini_domain.model.digitalSign

data class WalkThroughDigitalSignDomain(
    val title: String,
    val order: Int,
    val imageId: String,
    val description: String
)
