/*
 * Carries four immutable strings: title, image id, description and help URL.
 */
package com.prisalin.mini_domain.model.creditScoring

data class C2CAccountVerificationStatusFailedDomain(
    val title: String,
    val imageId: String,
    val description: String,
    val helpUrl: String
)
