/*
 * The features list is a var, so it can be reassigned after construction.
 */
package com.prisalin.mini_domain.model.pin.settings

import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain

data class RequestSetProtectedFeaturesDomain(
    var features: List<FeatureItemsDomain>
)
