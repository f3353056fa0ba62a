/*
 * Holds one app feature's display and tracking data in a data class that implements SettingsItem,
 * so it can go wherever settings items are accepted.
 */
package com.prisalin.mini_domain.model.home

import com.prisalin.mini_domain.model.settings.SettingsItem

/**
 * Data-class equality compares every field, so copies that differ only in isLoading or
 * isLastInCategory are unequal; url is the only var.
 */
data class AppFeatureDomain(
    val uid: String,
    val categoryId: String? = null,
    var url: String? = null,
    val name: String,
    val featureName: FeatureActionType,
    val imageBadge: BadgeDomain? = null,
    val textBadge: BadgeDomain? = null,
    val fireBaseEvent: String? = null,
    val insiderEvent: String? = null,
    val status: AppFeatureStatusDomain,
    val imageId: String,
    val textColor: String,
    val backgroundColor: String? = null,
    val borderColor: String? = null,
    val config: ResponseMiniAppHeaderDomain? = null,
    val fireBaseEventDetail: PaymentEventDetailDomain? = null,
    val insiderEventDetail: PaymentEventDetailDomain? = null,
    val isLoading: Boolean = false,
    val isLastInCategory: Boolean = false,
) : SettingsItem
