/*
 * Holds features, categories and setting; activeFeatures defaults to empty, and the three lists
 * are reassignable.
 */
package com.prisalin.mini_domain.model.home

data class ResponseHomeAppFeaturesDomain(
    var allFeatures: List<AppFeatureDomain>,
    var categories: List<AppFeatureCategoryDomain>,
    var activeFeatures: List<AppFeatureDomain> = emptyList(),
    val setting: AppFeatureSettingDomain,
)
