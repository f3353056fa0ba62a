/*
 * Describes a feature category by uid, order number and optional title, and can be passed wherever
 * a SettingsItem is expected.
 */
package com.prisalin.mini_domain.model.home

import com.prisalin.mini_domain.model.settings.SettingsItem

data class AppFeatureCategoryDomain(
    val uid: String,
    val order: Int,
    val title: String? = null
) : SettingsItem
