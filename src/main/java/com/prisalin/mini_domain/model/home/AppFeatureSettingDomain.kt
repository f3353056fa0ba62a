/*
 * Groups a service title, edit text, feature count, optional more button and the focused card.
 */
package com.prisalin.mini_domain.model.home

data class AppFeatureSettingDomain(
    val serviceTitle: String,
    val editDescription: String,
    val featureCount: Int,
    val moreButton: AppFeatureDomain? = null,
    val focusedCard: FeatureActionType
)
