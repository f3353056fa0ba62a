/*
 * Carries one action button's image, label text and color, status, feature type, and optional
 * event strings and payload.
 */
package com.prisalin.mini_domain.model.home

data class ActionButtonDomain(
    var imageId: String,
    val value: String,
    val textColor: String,
    val status: ActionButtonStatusDomain,
    val featureName: FeatureActionType,
    val fireBaseEvent: String?,
    val insiderEvent: String?,
    val payload:PayloadDomain?
)
