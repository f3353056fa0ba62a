/*
 * Response wrapping the feature entries along with their protection status.
 */
package com.prisalin.mini_domain.model.settings.pin

data class ResponseProtectedFeaturesDomain(
    val features: List<FeatureItemsDomain>
)
