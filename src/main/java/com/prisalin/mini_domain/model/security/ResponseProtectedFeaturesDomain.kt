/*
 * Wraps a reassignable, nullable list of feature items marked as protected.
 */
package com.prisalin.mini_domain.model.security

import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain

data class ResponseProtectedFeaturesDomain(var features: List<FeatureItemsDomain>?)
