/*
 * Immutable bundle of a title, description and image identifier string.
 */
package com.prisalin.mini_domain.model.digitalSign

data class HintDigitalSignDomain(
    val title: String,
    val description: String,
    val imageId: String
)
