/*
 * Domain result pairing the full feature list with feature categories; both fields are mutable.
 */
package com.prisalin.mini_domain.model.settings

import com.prisalin.mini_domain.model.home.AppFeatureCategoryDomain
import com.prisalin.mini_domain.model.home.AppFeatureDomain

data class ResponseSettingDomain(
    var allFeatures: List<AppFeatureDomain>,
    var categories: List<AppFeatureCategoryDomain>
)
