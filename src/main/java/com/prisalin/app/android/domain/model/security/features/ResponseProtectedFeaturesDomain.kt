/*
 * Wraps a nullable features list; var lets it be replaced after construction.
 */
package com.prisalin.app.android.domain.model.security.features

data class ResponseProtectedFeaturesDomain(
        var features: List<FeatureItemsDomain>?
)
