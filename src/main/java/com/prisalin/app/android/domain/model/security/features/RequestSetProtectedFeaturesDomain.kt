/*
 * Wraps a list of feature items in a request whose list can be reassigned after construction.
 */
package com.prisalin.app.android.domain.model.security.features

data class RequestSetProtectedFeaturesDomain(
    var features: List<FeatureItemsDomain>
)
