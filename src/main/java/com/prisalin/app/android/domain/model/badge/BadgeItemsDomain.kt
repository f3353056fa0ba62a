/*
 * Holds one badge: optional uid, description and feature key, each null by default.
 */
package com.prisalin.app.android.domain.model.badge

import com.prisalin.app.android.domain.model.security.features.FeatureKey

data class BadgeItemsDomain(
    val uid: String? = null,
    val description: String? = null,
    val feature: FeatureKey? = null
)
