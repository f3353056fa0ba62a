/*
 * Request pairing a feature uid with the badge id to open.
 */
package com.prisalin.mini_domain.model.home

data class RequestOpenStatefulBadgeDomain(
    val featureUid: String,
    val badgeId: String
)
